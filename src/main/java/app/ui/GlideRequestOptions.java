/*
 * Subclasses Glide's RequestOptions so that each chained builder call returns GlideRequestOptions
 * instead of the base type, and callers can keep chaining without casts. Each override hands the
 * call to the superclass and casts the result. The cast holds because the superclass returns
 * either this instance or a clone of it, and cloning keeps the runtime class. No state of its own
 * is added, so behaviour such as auto-cloning and locking comes from the superclass.
 */
package app.ui;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * 覆写请求选项的各方法，返回本类型的实例
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public GlideRequestOptions apply(@androidx.annotation.NonNull BaseRequestOptions<?> options) {
        // Merges the given options into this one; values set in options take precedence over those
        // already here.
        return (GlideRequestOptions) super.apply(options);
    }

    @androidx.annotation.NonNull
    @Override
    public GlideRequestOptions autoClone() {
        // After this call, later mutating calls work on a fresh clone and leave this instance
        // unchanged, so one instance can serve as a shared template.
        return (GlideRequestOptions) super.autoClone();
    }

    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        // clone returns super.clone of the request options, not Object.clone.
        return (GlideRequestOptions) super.clone();
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public GlideRequestOptions decode(@androidx.annotation.NonNull Class<?> decodeClass) {
        return (GlideRequestOptions) super.decode(decodeClass);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public GlideRequestOptions diskCacheStrategy(@androidx.annotation.NonNull DiskCacheStrategy strategy) {
        // Selects which data, source or transformed, Glide writes to and reads from its disk
        // cache.
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public GlideRequestOptions downsample(@androidx.annotation.NonNull DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public GlideRequestOptions error(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    @NonNull
    @Override
    public GlideRequestOptions lock() {
        // Unlike the other overrides, this locks this instance and returns it; the locked flag is
        // private in the superclass, so its lock() sets it.
        super.lock();
        return this;
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public GlideRequestOptions optionalCenterCrop() {
        // The optional variants apply the transformation only to image types it supports and skip
        // the rest without failing.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public GlideRequestOptions override(int width, int height) {
        // Fixes the target size in pixels instead of taking it from the view.
        return (GlideRequestOptions) super.override(width, height);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public GlideRequestOptions placeholder(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public GlideRequestOptions priority(@androidx.annotation.NonNull Priority priority) {
        // Orders this load relative to the other loads waiting in Glide's queue.
        return (GlideRequestOptions) super.priority(priority);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public <Y> GlideRequestOptions set(@androidx.annotation.NonNull Option<Y> option, @androidx.annotation.NonNull Y value) {
        // Y ties the value's type to the option's type, so a mismatched value fails to compile.
        return (GlideRequestOptions) super.set(option, value);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public GlideRequestOptions signature(@androidx.annotation.NonNull Key key) {
        // The key becomes part of the cache key, so changing it makes Glide load again instead of
        // reusing a cached image.
        return (GlideRequestOptions) super.signature(key);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public GlideRequestOptions skipMemoryCache(boolean value) {
        // Passing true makes the load bypass the memory cache; the disk cache is still governed by
        // diskCacheStrategy.
        return (GlideRequestOptions) super.skipMemoryCache(value);
    }

    @Override
    @SafeVarargs
    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public final GlideRequestOptions transform(@androidx.annotation.NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.transform(transformations);
    }

    @Override
    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public GlideRequestOptions useAnimationPool(boolean flag) {
        // Controls whether animated images are decoded on Glide's separate animation thread pool.
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public GlideRequestOptions transform(@androidx.annotation.NonNull Transformation<Bitmap> transformation) {
        // Calls super.transform, which applies it as a required transformation; the result is cast
        // like the others.
        return (GlideRequestOptions) super.transform(transformation);
    }

    /**
     * Does the same merge as apply, under a separate name that overrides nothing.
     */
    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public GlideRequestOptions applyOptions(@androidx.annotation.NonNull BaseRequestOptions<?> options) {
        return (GlideRequestOptions) super.apply(options);
    }
}
