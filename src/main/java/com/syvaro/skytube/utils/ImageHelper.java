package com.syvaro.skytube.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import app.ui.GlideApp;

/**
 * Loads a picture URL into an ImageView through Glide (the app's GlideApp).
 */
public final class ImageHelper {

    private ImageHelper() {
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        GlideApp.with(context).load(url).into(imageView);
    }

    /**
     * The drawable shows while the picture loads, and stays when the URL is empty or fails
     * (Glide falls back to the placeholder when no error drawable is set).
     */
    public static void loadImage(Context context, ImageView imageView, String url, @DrawableRes int placeholderId) {
        GlideApp.with(context).load(url).placeholder(placeholderId).into(imageView);
    }
}
