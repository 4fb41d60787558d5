/*
 * Fetches the notes the user has sent, replaces every stored note of type 1 with them, then
 * reports one page read back from SQLite. Type 1 marks sent notes throughout: in GsonSetValue, in
 * the delete and in the page query.
 */
package com.syvaro.skytube.background.method;

import android.content.Context;

import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.model.PostNote;

import net.rentarex.RequestCallback;

import java.util.List;

public class GetNoteFromMeMethod extends APIMethod {
	/**
	 * Page used when reading back from SQLite; it stays 0 if the single-argument constructor is
	 * used.
	 */
	private int mPage;
	public GetNoteFromMeMethod(
			Context pContext
	){
		super(pContext);
	}
	public GetNoteFromMeMethod(
			Context pContext,
			boolean pIsAutoSave,
			RequestCallback pCallback,
			int pPage
	) {
		super(pContext, pIsAutoSave, pCallback);

		mPage = pPage;
	}
	@Override
	public int getTask() {
		return 35;
	}
	@Override
	public Object getCachedData() {
		return PostNote.getListBySqlite(mContext, 1, mPage);
	}
	/**
	 * 紀錄便利貼資料
	 */
	private List<PostNote> save(PostNote.SentPostNotes pList) {
		for (PostNote note : pList) {
			// GsonSetValue(1) tags each note as sent before it is written, so the type-1 queries
			// find it.
			note.GsonSetValue(1).setObjectToSqlite(mContext);
		}
		return pList;
	}
	@Override
	public void hookRun(final long pCurrentTime) {
		SimpleAPIClient.getInstance().get(
				mContext,
				PostNote.SentPostNotes.class,
				new SimpleAPIClient.RequestCallback<PostNote.SentPostNotes>() {
					@Override
					public void onRequestSuccess(PostNote.SentPostNotes result) {
						/*
						 * 清空後存入最新資料
						 */
						PostNote.deleteBySqlite(mContext, 1);
						// Saving only after the type-1 delete leaves just this response's sent
						// notes stored.
						save(result);

						// The page is re-read from SQLite rather than taken from the response, so
						// callers see the stored, paged form.
						onSucceed(getCachedData(), pCurrentTime);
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
