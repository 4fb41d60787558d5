/*
 * Abstract binding base that holds one non-null LottieAnimationView and has no bindable variables;
 * SplashLogoBinding extends it for the splash layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LottieLogoBinding extends ViewDataBinding {

    public LottieLogoBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull LottieAnimationView animationView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
    }

    @NonNull
    public final LottieAnimationView animationView;
}
