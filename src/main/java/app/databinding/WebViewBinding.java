/*
 * Abstract binding for the fragment_brivotia screen: it holds the WebView and a bindable
 * BrivoTiaViewModel. inflate builds the layout through DataBindingUtil, which returns the
 * generated subclass for it, and that subclass loads the view model's URL into webView.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.brivotia.BrivoTiaViewModel;

public abstract class WebViewBinding extends ViewDataBinding {
    public static final int DEFAULT_ID = 0;

    @Bindable
    public BrivoTiaViewModel viewModel;

    @NonNull
    public final WebView webView;

    public WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }

    /**
     * Implementations store the view model and schedule a rebind that reads its URL.
     */
    public abstract void setViewModel(@Nullable BrivoTiaViewModel viewModel);

    @NonNull
    public static WebViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.syvaro.skytube.R.layout.fragment_brivotia, root, attachToRoot);
    }

}
