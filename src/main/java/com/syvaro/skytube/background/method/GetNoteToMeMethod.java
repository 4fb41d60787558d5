/*
 * Retrieves notes sent to the user, clears every stored note of type 0, saves the new ones and
 * answers with page mPage read from SQLite. Type 0 marks received notes in the tag, the delete and
 * the query alike.
 */
package com.syvaro.skytube.background.method;

import android.content.Context;

import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.model.PostNote;

import net.rentarex.RequestCallback;

import java.util.List;

public class GetNoteToMeMethod extends APIMethod {
	/**
	 * Page number for getCachedData; left at 0 when only a Context is given.
	 */
	private int mPage;
	public GetNoteToMeMethod(
			Context pContext
	){
		super(pContext);
	}
	/**
	 * 建構, pPage 為讀取快取時使用的頁數
	 */
	public GetNoteToMeMethod(
			Context pContext,
			boolean pIsAutoSave,
			RequestCallback pCallback,
			int pPage
	) {
		super(
				pContext,
				pIsAutoSave,
				pCallback
		);
		mPage = pPage;
	}
	@Override
	public int getTask() {
		return 34;
	}
	@Override
	public Object getCachedData() {
		// Queries only type 0 notes, the same type the save loop below tags them with.
		return PostNote.getListBySqlite(mContext, 0, mPage);
	}
	/**
	 * 儲存便利貼資料
	 */
	private List<PostNote> save(PostNote.ReceivedPostNotes pList) {
		for (PostNote note : pList) {
			// GsonSetValue(0) sets the received type before each note is written to SQLite.
			note.GsonSetValue(0).setObjectToSqlite(mContext);
		}
		return pList;
	}
	@Override
	public void hookRun(final long currentTime) {
		SimpleAPIClient.getInstance().get(
				mContext,
				PostNote.ReceivedPostNotes.class,
				new SimpleAPIClient.RequestCallback<PostNote.ReceivedPostNotes>() {
					@Override
					public void onRequestSuccess(PostNote.ReceivedPostNotes result) {
						/*
						 * 清空後存入最新資料
						 */
						PostNote.deleteBySqlite(mContext, 0);
						// Because the delete of type 0 runs first, notes no longer in the response
						// do not stay in the table.
						save(result);

						// onSucceed gets the stored page, not the raw response list.
						onSucceed(getCachedData(), currentTime);
					}
					@Override
					public void onRequestNetworkFailure() {
						onNetworkFailed();
					}
					@Override
					public void onRequestFailure(int statusCode, SimpleAPIClient.ErrorResponse error) {
						onFailed(statusCode, error.getErrorMessage());
					}
				}
		);
	}
}
