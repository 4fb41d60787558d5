package app.ui;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.util.ArrayList;

/**
 * Request builder whose chained option calls return this type.
 */
public class GlideRequest<TranscodeType> extends e.d.a.f_2<TranscodeType> implements Cloneable {

  public GlideRequest(@NonNull e.d.a.c_2 glide, @NonNull e.d.a.g_2 requestManager,
      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * Same work as D_2 below, under a readable name. The cast keeps chained calls typed as
   * GlideRequest, and it throws ClassCastException if the superclass returns an object of another
   * type.
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> applyRequestOptions(@NonNull e.d.a.p.a<?> requestOptions) {
    return (GlideRequest<TranscodeType>) super.D_2(requestOptions);
  }

  @NonNull
  @Override
  @CheckResult
  public e.d.a.f_2 C(@Nullable e.d.a.p.e_2 requestListener) {
    // A null listener is ignored. L is created only when the first non-null listener arrives, so
    // it stays null until then.
    if (requestListener != null) {
      if (L == null) {
        L = new ArrayList<>();
      }
      L.add(requestListener);
    }
    // Returns this builder itself, so the listener is added to the same object the caller holds.
    return this;
  }

  @NonNull
  @Override
  @CheckResult
  public e.d.a.f_2 D_2(@NonNull e.d.a.p.a requestOptions) {
    return (GlideRequest<TranscodeType>) super.D_2(requestOptions);
  }

  @NonNull
  @Override
  @CheckResult
  public e.d.a.p.a e(@NonNull Class transcodeClass) {
    return (GlideRequest<TranscodeType>) super.e(transcodeClass);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> h(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.h(resourceId);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> p(@DrawableRes int errorId) {
    return (GlideRequest<TranscodeType>) super.p(errorId);
  }

  @NonNull
  @Override
  @CheckResult
  public e.d.a.p.a o(int width, int height) {
    return (GlideRequest<TranscodeType>) super.o(width, height);
  }

  @Override
  @NonNull
  @CheckResult
  public e.d.a.p.a w(boolean skipMemoryCache) {
    return (GlideRequest<TranscodeType>) super.w(skipMemoryCache);
  }

  @Override
  @NonNull
  @CheckResult
  public e.d.a.p.a B(boolean flag) {
    return (GlideRequest<TranscodeType>) super.B(flag);
  }

  /**
   * Readable alias for f below.
   */
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull e.d.a.l.q.i_2 diskCacheStrategy) {
    return (GlideRequest<TranscodeType>) super.f(diskCacheStrategy);
  }

  @NonNull
  @Override
  @CheckResult
  public e.d.a.p.a q(@NonNull Priority priority) {
    return (GlideRequest<TranscodeType>) super.q(priority);
  }

  @NonNull
  @Override
  @CheckResult
  public e.d.a.p.a t(@NonNull e.d.a.l.k_2 option, @NonNull Object value) {
    return (GlideRequest<TranscodeType>) super.t(option, value);
  }

  @NonNull
  @Override
  @CheckResult
  public e.d.a.p.a x(@NonNull e.d.a.l.o_2 transformation) {
    // Delegates to y with true, not to super.x. The result is cast to this type.
    return (GlideRequest<TranscodeType>) y(transformation, true);
  }

  @NonNull
  @Override
  @CheckResult
  public e.d.a.p.a g(@NonNull DownsampleStrategy downsampleStrategy) {
    return (GlideRequest<TranscodeType>) super.g(downsampleStrategy);
  }

  @NonNull
  @Override
  @CheckResult
  public e.d.a.f_2 I(@Nullable Object model) {
    K = model;
    N = true;
    return this;
  }

  @NonNull
  @Override
  @CheckResult
  public e.d.a.f_2 J(@Nullable String string) {
    K = string;
    N = true;
    return this;
  }

  @NonNull
  @Override
  @CheckResult
  public e.d.a.p.a b(@NonNull e.d.a.p.a requestOptions) {
    // Routes through super.D_2, not super.b.
    return (GlideRequest<TranscodeType>) super.D_2(requestOptions);
  }

  @NonNull
  @Override
  @CheckResult
  public e.d.a.p.a f(@NonNull e.d.a.l.q.i_2 diskCacheStrategy) {
    return (GlideRequest<TranscodeType>) super.f(diskCacheStrategy);
  }

  @NonNull
  @Override
  @CheckResult
  public e.d.a.p.a k() {
    return (GlideRequest<TranscodeType>) super.k();
  }

  @NonNull
  @Override
  @CheckResult
  public e.d.a.p.a l() {
    return (GlideRequest<TranscodeType>) super.l();
  }

  @NonNull
  @Override
  @CheckResult
  public e.d.a.p.a m() {
    return (GlideRequest<TranscodeType>) super.m();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> v(@NonNull e.d.a.l.i_2 key) {
    return (GlideRequest<TranscodeType>) super.v(key);
  }

  /**
   * Readable alias for w.
   */
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
    return (GlideRequest<TranscodeType>) super.w(skipMemoryCache);
  }

  @Override
  @CheckResult
  public e.d.a.p.a d_5() {
    return clone();
  }
}
