/*
 * Abstract data-binding base for the domain-entry login screen. It holds the resolved views a
 * subclass passes in, including a confirm button, a domain edit field, a logo image, text views
 * and a web view. It declares no bindable variables, and every field is final and set once in the
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

public abstract class LoginMicrosoftBaseBinding extends ViewDataBinding {
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatEditText domainEditText;
    @NonNull
    public final AppCompatImageView logoImage;
    @NonNull
    public final AppCompatTextView hintText;
    @NonNull
    public final AppCompatTextView cancelText;
    @NonNull
    public final WebView externalWebView;

    /**
     * Arguments are positional. Several share the AppCompatTextView type, so a subclass that
     * passes them in a different order still compiles but fills the fields with different views.
     */
    public LoginMicrosoftBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button confirmButton
        , ConstraintLayout rootLayout
        , AppCompatEditText domainEditText
        , AppCompatImageView logoImage
        , TextInputLayout domainInputLayout
        , AppCompatTextView hintText
        , AppCompatTextView titleText
        , AppCompatTextView cancelText
        , WebView externalWebView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.rootLayout = rootLayout;
        this.domainEditText = domainEditText;
        this.logoImage = logoImage;
        this.hintText = hintText;
        this.cancelText = cancelText;
        this.externalWebView = externalWebView;
    }
    public static final int LAYOUT_INDEX = 0;
}
