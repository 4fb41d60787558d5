/*
 * Abstract binding that exposes the layout's ReaderView from the MuPDF viewer library, passed in
 * by the subclass constructor, so callers can reach it without a view lookup.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.artifex.mupdf.viewer.ReaderView;

public abstract class ReaderViewBinding extends ViewDataBinding {
    public static final int DEFAULT_ID = 0;

    @NonNull
    public final ReaderView readerView;

    public ReaderViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                ReaderView readerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.readerView = readerView;
    }

}
