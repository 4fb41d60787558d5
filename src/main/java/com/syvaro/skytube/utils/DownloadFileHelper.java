/*
 * Wraps Android's DownloadManager to enqueue, cancel and look up downloads, deriving file names
 * and MIME types from the URI or the name's extension. EnhancedDownloadFileHelper puts a storage
 * permission check in front of a download. If permission is held, the download starts at once,
 * through DownloadManager or as a TubeAPIClient file stream. If the user has denied it, a toast is
 * shown. Otherwise the URL and name are saved and permission is requested, and the returned helper
 * must receive the fragment's onRequestPermissionsResult to resume the download.
 */
package com.syvaro.skytube.utils;

import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.ids.StringBytesHelper;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.TubeAPIClient;

import net.rentarex.RequestCallback;

import org.apache.http.Header;

public class DownloadFileHelper {

    /**
     * Returns how many downloads DownloadManager removed; null or empty ids skip the service and
     * return 0.
     */
    public static int cancelDownloads(@NonNull Context context, long... ids) {
        int removed = 0;
        if (ids != null && ids.length > 0) {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            removed = manager.remove(ids);
        }

        return removed;
    }

    public static long download(@NonNull Context context, @NonNull Uri uri, String fileName, String description, int networkType, Header... headers) {
        Request request = new Request(uri);
        String mimeType;
        // With no file name, the MIME type comes from the URI's extension and the name is guessed
        // from the URI; with a name, the MIME type comes from the name's own extension.
        if (StringBytesHelper.isEmpty(fileName)) {
            mimeType = getMimeType(uri);
            fileName = getFileName(uri, mimeType);
        } else {
            mimeType = getMimeType(fileName);
        }

        if (!StringBytesHelper.isEmpty(fileName)) {
            request.setTitle(fileName);
        }

        if (!StringBytesHelper.isEmpty(mimeType)) {
            request.setMimeType(mimeType);
        }

        if (!StringBytesHelper.isEmpty(description)) {
            request.setDescription(description);
        }

        request.setAllowedNetworkTypes(networkType);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(Request.VISIBILITY_VISIBLE);
        // The file is saved in the public Downloads directory under fileName, the same name used
        // as the request title.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        if (headers != null && headers.length > 0) {
            for (Header header : headers) {
                request.addRequestHeader(header.getName(), header.getValue());
            }
        }

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns the download id that cancelDownloads and getFileNameByDownloadId accept.
        return downloadManager.enqueue(request);
    }

    public static long download(@NonNull Context context, @NonNull Uri uri, String fileName, String description, Header... headers) {
        // 3 is NETWORK_MOBILE | NETWORK_WIFI (1 | 2), so either network may be used.
        return download(context, uri, fileName, description, 3, headers);
    }

    public static String getFileName(Uri uri) {
        return getFileName(uri, getMimeType(uri));
    }

    public static String getFileName(Uri uri, String mimeType) {
        // With no Content-Disposition passed, URLUtil builds the name from the URL and the MIME
        // type alone.
        return URLUtil.guessFileName(uri.toString(), null, mimeType);
    }

    public static String getFileNameByDownloadId(@NonNull Context context, long downloadId) {
        Query query = (new Query()).setFilterById(downloadId);
        Cursor cursor = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
        String fileName = null;
        // Returns the stored title, which download sets to the file name, or null when no download
        // has this id; the cursor is closed either way.
        if (cursor.moveToFirst()) {
            fileName = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
        }

        cursor.close();
        return fileName;
    }

    public static String getMimeType(Uri uri) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
    }

    public static String getMimeType(String fileName) {
        if (!StringBytesHelper.isEmpty(fileName)) {
            // The last dot-separated piece is lower-cased and used as the extension, e.g.
            // "clip.MP4" gives "mp4". A name with no dot is looked up whole, and a name made only
            // of dots splits to an empty array and returns null.
            String[] splits = fileName.split("\\.");
            int length;
            if ((length = splits.length) > 0) {
                String extension = splits[length - 1].toLowerCase();
                return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        }

        return null;
    }

    public static class EnhancedDownloadFileHelper {
        /**
         * The request code tells onRequestPermissionsResult which kind of pending download to
         * resume: a TubeAPIClient stream or a DownloadManager download.
         */
        private static final int DOWNLOAD_FROM_API_REQUEST_CODE = 103;
        private static final int DOWNLOAD_FROM_URL_REQUEST_CODE = 104;
        private PermissionHelper mPermissionHelper;
        private Fragment mFragment;
        /**
         * mUrl and mFileName hold the arguments of a download that is waiting for the permission
         * answer.
         */
        private String mUrl;
        private String mFileName;
        private RequestCallback mAPICallbacks;

        private EnhancedDownloadFileHelper(Fragment fragment) {
            this(fragment, null);
        }

        private EnhancedDownloadFileHelper(Fragment fragment, RequestCallback apiCallbacks) {
            this.mFragment = fragment;
            this.mPermissionHelper = new PermissionHelper(fragment);
            this.mAPICallbacks = apiCallbacks;
        }

        public static EnhancedDownloadFileHelper download(Fragment fragment, String url, String fileName) {
            EnhancedDownloadFileHelper helper = new EnhancedDownloadFileHelper(fragment);
            // Returns null when the download started, and otherwise the helper, which the caller
            // keeps and forwards permission results to; the helper also comes back after an
            // earlier denial, when no request is pending.
            return helper.download(url, fileName) ? null : helper;
        }

        private boolean download(String url, String fileName) {
            if (this.mPermissionHelper.hasPermission(PermissionHelper.Permission.STORAGE)) {
                Toast.makeText(this.mFragment.getContext(), this.mFragment.getString(R.string.SH_Load), Toast.LENGTH_SHORT).show();
                // The description is null, so the request carries no description and no extra
                // headers.
                DownloadFileHelper.download(this.mFragment.getContext(), Uri.parse(url), fileName, null);
                return true;
            } else if (this.mPermissionHelper.isUserDenyPermission(PermissionHelper.Permission.STORAGE)) {
                Toast.makeText(this.mFragment.getContext(), R.string.SH_StorageAccessIsDisabled, Toast.LENGTH_SHORT).show();
                return false;
            } else {
                // Saved before the request because the grant arrives later in
                // onRequestPermissionsResult, which reads them back.
                this.mUrl = url;
                this.mFileName = fileName;
                this.mPermissionHelper.reqeustPermission(PermissionHelper.Permission.STORAGE, DOWNLOAD_FROM_URL_REQUEST_CODE);
                return false;
            }
        }

        public static EnhancedDownloadFileHelper downloadWithTube(Fragment fragment, String url, String fileName, RequestCallback apiCallbacks) {
            EnhancedDownloadFileHelper helper = new EnhancedDownloadFileHelper(fragment, apiCallbacks);
            // Here a denial returns true, like a started download, so only the pending-request
            // case returns the helper.
            return helper.downloadWithTube(url, fileName) ? null : helper;
        }

        private boolean downloadWithTube(String url, String fileName) {
            if (this.mPermissionHelper.hasPermission(PermissionHelper.Permission.STORAGE)) {
                TubeAPIClient.getInstance().getFileStream(this.mFragment.getContext(), url, fileName, this.mAPICallbacks);
                return true;
            } else if (this.mPermissionHelper.isUserDenyPermission(PermissionHelper.Permission.STORAGE)) {
                Toast.makeText(this.mFragment.getContext(), R.string.SH_StorageAccessIsDisabled, Toast.LENGTH_SHORT).show();
                return true;
            } else {
                this.mUrl = url;
                this.mFileName = fileName;
                this.mPermissionHelper.reqeustPermission(PermissionHelper.Permission.STORAGE, DOWNLOAD_FROM_API_REQUEST_CODE);
                return false;
            }
        }

        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            switch (requestCode) {
                case DOWNLOAD_FROM_API_REQUEST_CODE:
                case DOWNLOAD_FROM_URL_REQUEST_CODE:
                    // An empty result array, which Android delivers when the request is
                    // interrupted, is ignored and nothing is reported.
                    if (grantResults.length < 1) {
                        return;
                    }

                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        if (this.mAPICallbacks != null) {
                            // A refusal is reported only when API callbacks were given; the URL
                            // path has none, so it ends without a report.
                            this.mAPICallbacks.onRequestFailure(60, 500, null);
                        }

                        return;
                    }

                    // A grant resumes the saved download with the stored URL and name, on the path
                    // chosen by the request code.
                    if (requestCode == DOWNLOAD_FROM_API_REQUEST_CODE) {
                        TubeAPIClient.getInstance().getFileStream(this.mFragment.getContext(), this.mUrl, this.mFileName, this.mAPICallbacks);
                    } else {
                        Toast.makeText(this.mFragment.getContext(), this.mFragment.getString(R.string.SH_Load), Toast.LENGTH_SHORT).show();
                        DownloadFileHelper.download(this.mFragment.getContext(), Uri.parse(this.mUrl), this.mFileName, null);
                    }
            }

        }
    }
}
