/*
 * Loads the URL held in a BrivoTiaViewModel's LiveData into a WebView and reloads whenever that
 * value changes. setViewModel, invalidateAll and a LiveData change each set a dirty bit and
 * request a rebind. executeBindings then re-registers the LiveData in local field slot 0, reads
 * its value and calls loadUrl. LiveData changes reach onFieldChange only once a LifecycleOwner is
 * set on the binding.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.brivotia.BrivoTiaViewModel;

public class WebViewBindingImpl extends WebViewBinding {

    /**
     * Bit 1 marks a URL change, bit 2 a new view model and bit 4 a full invalidation; the mask of
     * 7 in executeBindings covers all three.
     */
    public long dirtyFlags = -1;


    public WebViewBindingImpl(@Nullable DataBindingComponent componentContext, @NonNull View viewRoot) {
        // The single mapped view, at slot 0, is both the root and the WebView; one local field
        // slot is reserved for the URL LiveData.
        super(componentContext, viewRoot, 1, (WebView) ViewDataBinding.mapBindings(componentContext, viewRoot, 1, null, null)[0]);

        this.webView.setTag(null);
        setRootTag(viewRoot);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized(this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        BrivoTiaViewModel vm = this.viewModel;
        LiveData<String> urlLiveData = null;
        String urlString = null;
        long maskedFlags = flags & 7L;
        if (maskedFlags != 0L) {
            if (vm != null) {
                urlLiveData = vm.getUrl();
            }
            // Registers the current LiveData in slot 0 and replaces any earlier one, so a new view
            // model stops updates from the old one; a null LiveData clears the slot.
            this.updateLiveDataRegistration(0, urlLiveData);
            if (urlLiveData != null) {
                urlString = urlLiveData.getValue();
            }
        }

        // A null URL loads nothing; a non-null one is loaded on every pass, even if it equals the
        // page already shown.
        if (maskedFlags != 0L && urlString != null) {

            WebView targetWeb = this.webView;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(targetWeb,"webView");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(urlString,"url");
            targetWeb.loadUrl(urlString);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this){
            return this.dirtyFlags !=0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this){
            dirtyFlags = 4;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch(localFieldId){
            case 0:
                LiveData data = (LiveData)object;
                // Slot 0 is the URL LiveData registered in executeBindings.
                return this.onUrlChanged(fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean isVar = true;
        if(20 == variableId){
            this.setViewModel((BrivoTiaViewModel)variable);
        }else{
            isVar = false;
        }
        return isVar;
    }

    @Override
    public void setViewModel(@Nullable BrivoTiaViewModel viewModel) {
        this.viewModel=viewModel;
        synchronized(this){
            dirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(20);
        super.requestRebind();
    }

    public final boolean onUrlChanged(int field){
        switch(field){
            // Field id 0 marks a change of the whole value; returning true makes ViewDataBinding
            // request a rebind, which reloads the page.
            case 0:
                synchronized(this) {
                    this.dirtyFlags |= 1L;
                }
                return true;
            default:
                return false;
        }
    }

}
