package app.ui;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import e.d.a.l.k_2;
import e.d.a.l.o_2;
import e.d.a.p.a;
import e.d.a.p.f_2;

/**
 * 覆写请求选项的各方法，返回本类型的实例
 */
public final class GlideRequestOptions extends f_2 implements Cloneable {
    /**
     * Each override calls the superclass and casts the result to this type; the cast throws
     * ClassCastException if the superclass returns an instance of another class.
     */
    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public a b(@androidx.annotation.NonNull a options) {
        return (GlideRequestOptions) super.b(options);
    }

    @androidx.annotation.NonNull
    @Override
    public a c() {
        return (GlideRequestOptions) super.c();
    }

    @CheckResult
    @Override
    public a d_5() {
        return (GlideRequestOptions) super.d_5();
    }

    @Override
    @CheckResult
    public Object clone() {
        // clone returns super.d_5, the same call as d_5 above, not Object.clone.
        return (GlideRequestOptions) super.d_5();
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public a e(@androidx.annotation.NonNull Class<?> decodeClass) {
        return (GlideRequestOptions) super.e(decodeClass);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public a f(@androidx.annotation.NonNull e.d.a.l.q.i_2 strategy) {
        return (GlideRequestOptions) super.f(strategy);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public a g(@androidx.annotation.NonNull DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.g(downsampleStrategy);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public a h(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.h(resourceId);
    }

    @NonNull
    @Override
    public a j() {
        // Unlike the other overrides, this sets y on this instance and returns it without calling
        // the superclass.
        y = true;
        return this;
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public a k() {
        return (GlideRequestOptions) super.k();
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public a l() {
        return (GlideRequestOptions) super.l();
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public a m() {
        return (GlideRequestOptions) super.m();
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public a o(int width, int height) {
        return (GlideRequestOptions) super.o(width, height);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public a p(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.p(resourceId);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public a q(@androidx.annotation.NonNull Priority priority) {
        return (GlideRequestOptions) super.q(priority);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public a t(@androidx.annotation.NonNull k_2 option, @androidx.annotation.NonNull Object value) {
        return (GlideRequestOptions) super.t(option, value);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public a v(@androidx.annotation.NonNull e.d.a.l.i_2 key) {
        return (GlideRequestOptions) super.v(key);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public a w(boolean value) {
        return (GlideRequestOptions) super.w(value);
    }

    @Override
    @SafeVarargs
    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public final a A(@androidx.annotation.NonNull o_2... transformations) {
        // SafeVarargs is allowed only because the method is final; the array is passed straight to
        // the superclass.
        return (GlideRequestOptions) super.A(transformations);
    }

    @Override
    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public a B(boolean flag) {
        return (GlideRequestOptions) super.B(flag);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    @Override
    public a x(@androidx.annotation.NonNull o_2 transformation) {
        // Calls y with true instead of super.x; the result is cast like the others.
        return (GlideRequestOptions) y(transformation, true);
    }

    @androidx.annotation.CheckResult
    @androidx.annotation.NonNull
    public GlideRequestOptions applyOptions(@androidx.annotation.NonNull a<?> options) {
        // Takes options of any type parameter and returns this type, so callers need no cast.
        return (GlideRequestOptions) super.b(options);
    }
}
