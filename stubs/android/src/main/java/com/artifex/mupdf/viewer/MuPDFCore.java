/*
 * Stand-in for com.artifex.mupdf.viewer.MuPDFCore of the MuPDF Android viewer (served only from
 * Artifex's own repository, not from Maven Central; its renderer is native code): opens a document
 * file and draws its pages. A PDF is drawn through the platform's android.graphics.pdf.PdfRenderer;
 * any other file (the app also opens jpg/jpeg/png attachments) is read as a one-page image.
 */
package com.artifex.mupdf.viewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MuPDFCore {
    private final File file;
    private PdfRenderer pdf;

    public MuPDFCore(String path) {
        if (path == null) {
            throw new IllegalArgumentException("no document path");
        }
        file = new File(path);
        if (isPdf(file)) {
            try {
                pdf = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            } catch (IOException e) {
                throw new RuntimeException("cannot open document " + path, e);
            }
        }
    }

    private static boolean isPdf(File file) {
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(file)) {
            return in.read(head) == 4 && head[0] == '%' && head[1] == 'P' && head[2] == 'D' && head[3] == 'F';
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized int countPages() {
        return pdf != null ? pdf.getPageCount() : 1;
    }

    public String getTitle() {
        return file.getName();
    }

    /** Draws page {@code index} scaled to {@code width} pixels wide (its own size when width <= 0). */
    public synchronized Bitmap drawPage(int index, int width) {
        if (pdf == null) {
            Bitmap image = BitmapFactory.decodeFile(file.getPath());
            if (image == null || width <= 0 || image.getWidth() == width) {
                return image;
            }
            return Bitmap.createScaledBitmap(image, width, Math.max(1, image.getHeight() * width / image.getWidth()), true);
        }
        PdfRenderer.Page page = pdf.openPage(index);
        try {
            int w = width > 0 ? width : page.getWidth();
            int h = Math.max(1, page.getHeight() * w / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            page.close();
        }
    }

    public synchronized void onDestroy() {
        if (pdf != null) {
            pdf.close();
            pdf = null;
        }
    }
}
