package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Request manager that creates {@link GlideRequest} builders and wraps default options in
 * {@link GlideRequestOptions}.
 */
public class GlideRequests extends e.d.a.g_2 {


  public GlideRequests(@NonNull e.d.a.c_2 glide, @NonNull e.d.a.m.h_2 lifecycle,
      @NonNull e.d.a.m.m_2 treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @NonNull
  @Override
  @CheckResult
  public <ResourceType> e.d.a.f_2<ResourceType> e(
      @NonNull Class<ResourceType> resourceClass) {
    // Each builder gets b and c from this manager, with this manager as its request manager.
    return new GlideRequest<>(b, this, resourceClass, c);
  }

  @NonNull
  @Override
  @CheckResult
  public e.d.a.f_2 h() {
    // Builds a Bitmap request and applies e.d.a.g_2.q to it before returning.
    return (GlideRequest<Bitmap>) e(Bitmap.class).D_2(e.d.a.g_2.q);
  }

  @NonNull
  @CheckResult
  public e.d.a.f_2 asDrawable() {
    return (GlideRequest<Drawable>) e(Drawable.class);
  }

  @NonNull
  @CheckResult
  public GlideRequest<Drawable> loadString(@Nullable String string) {
    e.d.a.f_2 glideLoad = asDrawable();
    // J returns the same object, so discarding its result keeps the model set on glideLoad.
    glideLoad.J(string);
    return (GlideRequest<Drawable>) glideLoad;
  }

  @Override
  public void p(@NonNull e.d.a.p.f_2 options) {
    // Options that are not already GlideRequestOptions are wrapped through C, so super.p always
    // receives a GlideRequestOptions.
    if (!(options instanceof GlideRequestOptions)) {
      options = new GlideRequestOptions().C(options);
    }
    super.p(options);
  }
}
