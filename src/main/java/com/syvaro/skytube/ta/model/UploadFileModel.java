/*
 * Describes one uploaded attachment and lazily builds a TAImageFileModel for display. For image
 * MIME types, getFile starts a DownloadTask and fills the model with placeholder icon bytes.
 * onTaskCompleted then swaps in the downloaded bytes and notifies Observable observers. The cached
 * model and the task are transient, so a deserialized copy rebuilds them on its next getFile call.
 */
package com.syvaro.skytube.ta.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.syvaro.httpclient.model.ImageFileModel;
import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.utils.DownloadTask;
import com.syvaro.skytube.utils.DownloadFileHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Observable;
import java.util.UUID;

public class UploadFileModel extends Observable implements Serializable, DownloadTask.OnTaskCompletedListener {

	public String FileURL;
	public int Sort;
	public UUID UploadFileId;
	public String UploadFileName;

	private transient TAImageFileModel fileModel;
	private transient AsyncTask<String, Void, byte[]> task;

	/**
	 * Only the id is set. URL, name and sort keep their defaults.
	 */
	public static UploadFileModel createOnlyFileId(UUID fileId) {
		UploadFileModel model = new UploadFileModel();
		model.UploadFileId = fileId;
		return model;
	}

	public void cancelDownload() {
		// Does nothing when no download was started, which covers non-image files and getFile
		// never being called.
		if (null == task) return;

		task.cancel(true);
	}

	public TAImageFileModel getFile(Context context) {
		// The model is built once per instance, so the download starts at most once unless the
		// instance is deserialized again.
		if (null == fileModel) {
			int resId;
			String mimeType = DownloadFileHelper.getMimeType(getUploadFileName());
			if (mimeType.startsWith("image/")) {
				// onTaskCompleted writes into fileModel, and fileModel is assigned at the end of
				// this same branch.
				task = new DownloadTask(this).execute(getFileURL());
				resId = R.drawable.ta_apply_from_upload_attach_image;
			} else {
				resId = R.drawable.ta_apply_from_upload_attach_file;
			}

			// placeholder icon bytes until the download completes
			byte[] byteArray = new byte[0];
			Bitmap bitmap = null;
			ByteArrayOutputStream stream = null;
			try {
				// The icon is encoded as PNG at quality 100. Any failure here leaves the empty
				// byte array as the placeholder.
				bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
				stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				byteArray = stream.toByteArray();
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				if (null != bitmap) {
					// The bitmap is recycled only after its bytes have been copied into the
					// stream.
					bitmap.recycle();
				}
			}
			fileModel = new TAImageFileModel(UploadFileId, getUploadFileName(), byteArray);
		}
		return fileModel;
	}

	public String getFileURL() {
		return FileURL;
	}

	public UUID getUploadFileId() {
		return UploadFileId;
	}

	public String getUploadFileName() {
		return UploadFileName;
	}

	@Override
	public void onTaskCompleted(byte[] result) {
		// setChanged must come first, or notifyObservers informs no observer.
		fileModel.setByteArray(result);
		setChanged();
		notifyObservers();
	}


	/**
	 * As an inner class, each instance keeps a reference to its enclosing UploadFileModel.
	 */
	public class TAImageFileModel extends ImageFileModel implements Serializable {
		public UUID UploadFileId;

		public TAImageFileModel(UUID uploadFileId, @NonNull String filename, @NonNull byte[] byteArray) {
			super(filename, byteArray);
			UploadFileId = uploadFileId;
		}

		@Override
		public boolean equals(Object obj) {
			if (null == obj || !(obj instanceof TAImageFileModel)) return false;
			// When neither side has an id, ImageFileModel's equality decides. When only one side
			// has an id, the result is false. Otherwise the ids are compared.
			if (null == UploadFileId && null == ((TAImageFileModel) obj).UploadFileId) return super.equals(obj);
			if (null == UploadFileId) return false;
			UUID objUUID = ((TAImageFileModel) obj).UploadFileId;
			if (null == objUUID) return false;
			return UploadFileId.equals(objUUID);
		}

		public UUID getUploadFileId() {
			return UploadFileId;
		}
	}
}
