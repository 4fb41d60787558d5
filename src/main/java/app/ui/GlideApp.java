package app.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point to Glide that hands out {@link GlideRequests}, as Glide's annotation processor
 * writes it for the app's {@code @GlideModule} (com.syvaro.skytube.TubeGlideModule). The
 * request managers are made by com.bumptech.glide.GeneratedAppGlideModuleImpl.
 */
public final class GlideApp {
  private GlideApp() {
  }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }
}
