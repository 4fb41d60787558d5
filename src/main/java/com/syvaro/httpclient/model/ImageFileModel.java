/*
 * Holds an image as a file name, an extension and MIME type derived from that name, and its raw
 * bytes. The static factories turn bytes or a Uri into a File, which createByFile then reads. If
 * EXIF marks the image as rotated, it is decoded at reduced size, turned upright and re-encoded as
 * JPEG. Otherwise the file bytes are read unchanged. compressQuality and compressScale shrink Data
 * in place when it is above a KB limit, and they return the same object so calls can be chained.
 */
package com.syvaro.httpclient.model;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import app.ids.FileUtils;
import app.common.util.media.ImageUtils;
import com.syvaro.skytube.model.ErrorLogger;

import com.syvaro.baselibrary.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class ImageFileModel implements Serializable {

    private String FileName;
    private String FileExtension;
    private byte[] Data;
    /**
     * Set from FileExtension in setFileName. It becomes null when MimeTypeMap knows no type for
     * the extension.
     */
    private String mType = "";

    /**
     * The name goes through setFileName so that the extension and MIME type are derived from it.
     */
    public ImageFileModel(@NonNull String FileName, @NonNull byte[] Data) {
        setFileName(FileName);
        setByteArray(Data);
    }

    /**
     * Returns null only when a rotated image fails to decode. An unrotated file is read whole
     * without decoding, so it keeps its original format and size.
     */
    private static ImageFileModel createByFile(@NonNull File mFile, DisplayMetrics dm) {
        int degree = 0;
        final String filePath = mFile.getAbsolutePath();

        ImageFileModel imageFileModel = null;
        try {
            String checkExifPath = new File(filePath).getAbsolutePath();
            ExifInterface exif = new ExifInterface(checkExifPath);
            // Only the 90, 180 and 270 orientations set a degree. Mirrored values, other values or
            // an unreadable EXIF block leave degree at 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (degree != 0) {
            Bitmap bitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This bounds-only pass fills in width and height without allocating pixels, so the
            // sample size can be chosen first.
            options.inJustDecodeBounds = true;
            try {
                FileInputStream inputStream = new FileInputStream(mFile);
                BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.close();
                // A sample size of 2 keeps every second pixel on each side, so a 4000x3000 image
                // decodes as 2000x1500.
                int inSampleSize = ImageUtils.calculateInSampleSize(options, dm);
                options = ImageUtils.createDecodeOptions();
                options.inSampleSize = inSampleSize;
                // A new stream is opened because the first one was consumed and closed.
                inputStream = new FileInputStream(mFile);
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.close();
            } catch (FileNotFoundException e) {
                Logger.logException(e);
            } catch (IOException e) {
                Logger.logException(e);
            }
            if (bitmap == null) {
                return null;
            }

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // For 90 and 270 degrees the new bitmap has its width and height swapped.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            final String fileName = mFile.getName();

            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Always JPEG at quality 90, so the name is given a .jpg extension to match.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            byte[] ba = bos.toByteArray();
            final int dotIndex = fileName.lastIndexOf(".");
            // photo.png becomes photo.jpg and archive.tar.gz becomes archive.tar.jpg. A name with
            // no dot, or with only a leading dot such as .hidden, keeps the whole name plus .jpg.
            final String jpegName = (dotIndex > 0 ? fileName.substring(0, dotIndex) : fileName) + ".jpg";
            imageFileModel = new ImageFileModel(jpegName, ba);
            bitmap.recycle();
        } else {
            final File finalMFile = mFile;
            final byte[] bytes = FileUtils.readBytes(finalMFile);
            imageFileModel = new ImageFileModel(finalMFile.getName(), bytes);
        }
        return imageFileModel;
    }

    /**
     * <h1>{@link ImageFileModel} 壓縮品質</h1>
     * <p>
     * 此函式是利用壓縮圖片「品質」壓縮圖片
     * 壓縮後的圖片存在{@link ImageFileModel#getByteArray()}
     * </p>
     *
     * @param imgByteArrayMaxSize 單位 KB
     *
     * @return 執行此函式的自身物件
     */
    public ImageFileModel compressQuality(int imgByteArrayMaxSize) {
        // Size is counted in whole KB rounded down. For example, 1,025,000 bytes counts as 1000 KB
        // and is left alone at a limit of 1000.
        if (imgByteArrayMaxSize > 0 && Data.length / 1024 > imgByteArrayMaxSize) {
            ByteArrayInputStream fis = null;
            int quality = imgByteArrayMaxSize;
            try {
                fis = new ByteArrayInputStream(getByteArray());
                Data = ImageUtils.compressToMaxSize(fis, quality);
            } catch (Exception e) {
                // Any failure is rethrown unchecked, unlike compressScale, which only logs. Data
                // stays unchanged because the assignment never completed.
                throw new RuntimeException(e);
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return this;
    }

    /**
     * <h1>{@link ImageFileModel} 壓縮比例</h1>
     * <p>
     * 此函式是利用壓縮圖片「比例」壓縮圖片
     * 壓縮後的圖片存在{@link ImageFileModel#getByteArray()}
     * </p>
     *
     * @param imgByteArrayMaxSize 單位 KB
     *
     * @return 執行此函式的自身物件
     */
    public ImageFileModel compressScale(int imgByteArrayMaxSize) {

        if (imgByteArrayMaxSize > 0 && Data.length / 1024 > imgByteArrayMaxSize) {
            try {
                byte[] resultArray = Data;
                // decodeByteArray returns null for undecodable bytes. The exception that follows
                // is caught below and logged, and Data is left unchanged.
                Bitmap oriBitmap = BitmapFactory.decodeByteArray(Data, 0, resultArray.length);
                Matrix matrix;
                Bitmap resultBitmap = oriBitmap;
                // The loop checks decoded pixel memory rather than encoded size, and each pass
                // scales both sides by 0.9, keeping about 81% of the pixels. For example,
                // 2000x2000 at 4 bytes per pixel is 15625 KB and takes about 14 passes to reach
                // 1000 KB or less.
                while (resultBitmap.getByteCount() / 1024 > imgByteArrayMaxSize) {
                    matrix = new Matrix();
                    matrix.postScale(0.9f, 0.9f);
                    resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0
                            , resultBitmap.getWidth(), resultBitmap.getHeight(), matrix, true);
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect on the output.
                resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);//品質
                resultArray = baos.toByteArray();
                Data = resultArray;
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return this;
    }

    //region [Getter & Setter]

    public byte[] getByteArray() {
        return this.Data;
    }

    public void setByteArray(byte[] byteArray) {
        this.Data = byteArray;
    }

    public String getFileExtension() {
        return FileExtension;
    }

    public void setFileExtension(String FileExtension) {
        this.FileExtension = FileExtension;
    }

    public String getFileName() {
        return FileName;
    }

    /**
     * Whole KB rounded down, so anything under 1024 bytes shows as 0 KB.
     */
    public String getFileSizeByKB() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getByteArray().length / 1024);
        sb.append(" KB");
        return sb.toString();
    }

    public void setFileName(@NonNull String fileName) {
        this.FileName = fileName;
        int extensionSeparatorIndex = fileName.lastIndexOf(".");
        // photo.jpg gives jpg, and a name without a dot or ending in a dot gives an empty
        // extension. A name whose only dot leads, such as .png, takes substring(0), so the
        // extension is the whole name .png.
        this.FileExtension = this.FileName.substring(extensionSeparatorIndex > 0 ? extensionSeparatorIndex + 1 : (extensionSeparatorIndex < 0 ? fileName.length() : 0));
        final MimeTypeMap instance = MimeTypeMap.getSingleton();
        // The extension is looked up without its dot. An unknown extension makes mType null
        // despite its empty-string default.
        mType = instance.getMimeTypeFromExtension(FileExtension);
    }

    public String getType() {
        return mType;
    }

    public boolean isOverMaxFileSize(int fileMaxSize) {
        // fileMaxSize is in KB, so 2048 compares against 2,097,152 bytes.
        return Data.length > fileMaxSize * 1024;//kB
    }

    //endregion

    /**
     * <p>
     * 建立{@link ImageFileModel}
     * </p>
     *
     * @param context  Context
     * @param fileName 需要附加副檔名 例如: abc.jpg
     * @param data     二進位檔案
     *
     * @return 當建立發生例外時傳回null, 其他情形都是成功
     */
    public static ImageFileModel create(@NonNull Context context, @NonNull String fileName, @NonNull byte[] data) {
        File mFile = null;
        // The millisecond prefix keeps names apart across calls in different milliseconds.
        // createByFile takes its name from this file, so the model's FileName carries the prefix
        // too.
        mFile = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mFile);
            fos.write(data);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            ErrorLogger.log(e);
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        DisplayMetrics dm = new DisplayMetrics();
        // context must be an Activity, or this cast throws ClassCastException. The display metrics
        // guide the sample size when a rotated image is decoded.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final ImageFileModel imageFileModel = createByFile(mFile, dm);
        // deleteOnExit only schedules removal for when the VM exits, so the cached copy stays on
        // disk until then.
        mFile.deleteOnExit();
        return imageFileModel;
    }

    public static ImageFileModel createByUri(@NonNull Context context, @NonNull Uri uri) {
        String path = null;
        File mFile = null;
        if (null != uri) {
            // Document Uris are resolved by provider authority. An unrecognised authority leaves
            // mFile null, and the method then returns null.
            if (DocumentsContract.isDocumentUri(context, uri)) {
                final String authority = uri.getAuthority();
                if ("com.android.externalstorage.documents".equals(authority)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    // The id has the form volume:relative/path. Only the primary volume is mapped
                    // under the external storage directory, and any other volume leaves mFile
                    // null.
                    final String[] split = docId.split(":");
                    final String type = split[0];
                    if ("primary".equals(type)) {
                        path = Environment.getExternalStorageDirectory() + "/" + split[1];
                        mFile = FileUtils.getFile(path, false);
                    }
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    String id = DocumentsContract.getDocumentId(uri);
                    // The downloads document id is a long, a "raw:" file path, or another prefixed id.
                    if (id.startsWith("raw:")) {
                        path = id.substring(4);
                    } else if (id.matches("\\d+")) {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));
                        path = FileUtils.getPathFromUri(context, contentUri);
                    } else {
                        path = FileUtils.getPathFromUri(context, uri);
                    }
                    mFile = FileUtils.getFile(path, false);
                } else if ("com.android.providers.media.documents".equals(authority)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    // The id has the form type:rowId, and the row id is appended to the matching
                    // MediaStore external Uri. Types other than image, video and audio leave mFile
                    // null.
                    final String[] split = docId.split(":");
                    final String type = split[0];
                    Uri contentUri = null;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        path = FileUtils.getPathFromUri(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
                        mFile = FileUtils.getFile(path, false);
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        path = FileUtils.getPathFromUri(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
                        mFile = FileUtils.getFile(path, false);
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        path = FileUtils.getPathFromUri(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
                        mFile = FileUtils.getFile(path, false);
                    }
                }
            } else {
                //如果是 content 類型的 Uri
                final String scheme = uri.getScheme();
                // Schemes other than content and file leave path null when it reaches
                // FileUtils.getFile.
                if ("content".equals(scheme)) {
                    path = FileUtils.getPathFromUri(context, uri);
                } else if ("file".equals(scheme)) {
                    path = uri.getPath();
                }
                //再用最開始的方式獲取文件
                mFile = FileUtils.getFile(path, false);
            }
        }
        DisplayMetrics dm = new DisplayMetrics();
        // The cast and metrics lookup run before the null check below, so a context that is not an
        // Activity throws even when no file was found.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (mFile == null) {
            return null;
        }
        return createByFile(mFile, dm);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(ImageFileModel.class.getSimpleName());
        sb.append("{FileName='").append(FileName).append('\'');
        sb.append(", FileExtension='").append(FileExtension).append('\'');
        sb.append(", mType='").append(mType).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
