package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that creates {@link GlideRequest} builders and wraps default options in
 * {@link GlideRequestOptions}.
 */
public class GlideRequests extends RequestManager {


  public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @NonNull
  @Override
  @CheckResult
  public <ResourceType> GlideRequest<ResourceType> as(
      @NonNull Class<ResourceType> resourceClass) {
    // Each builder gets glide and context from this manager, with this manager as its request manager.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Bitmap> asBitmap() {
    // Builds a Bitmap request with the Bitmap decode options of RequestManager (private there).
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @NonNull
  @CheckResult
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) as(Drawable.class);
  }

  @NonNull
  @CheckResult
  public GlideRequest<Drawable> loadString(@Nullable String string) {
    RequestBuilder<Drawable> glideLoad = asDrawable();
    // load returns the same object, so discarding its result keeps the model set on glideLoad.
    glideLoad.load(string);
    return (GlideRequest<Drawable>) glideLoad;
  }

  @Override
  public void setRequestOptions(@NonNull RequestOptions options) {
    // Options that are not already GlideRequestOptions are wrapped through apply, so
    // super.setRequestOptions always receives a GlideRequestOptions.
    if (!(options instanceof GlideRequestOptions)) {
      options = new GlideRequestOptions().applyOptions(options);
    }
    super.setRequestOptions(options);
  }
}
