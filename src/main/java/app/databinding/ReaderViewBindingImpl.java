/*
 * Concrete binding for the reader layout: it maps the root ConstraintLayout and the ReaderView by
 * id, clears the root tag and marks itself dirty. No data is bound, so executeBindings only clears
 * the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.artifex.mupdf.viewer.ReaderView;
import com.syvaro.skytube.R;

public class ReaderViewBindingImpl extends ReaderViewBinding {

    /**
     * -1 reports a pending binding before the first pass; invalidateAll sets it to 1 and
     * executeBindings to 0.
     */
    public long dirtyFlags = -1;
    /**
     * Maps R.id.viewReader to slot 1 of the bindings array; slot 0 holds the root layout.
     */
    @Nullable
    public static final SparseIntArray idIndexMap = new SparseIntArray();

    static{
        idIndexMap.put(R.id.viewReader,1);
    }

    @NonNull
    public final ConstraintLayout rootLayout;

    public ReaderViewBindingImpl(@Nullable DataBindingComponent componentContext, @NonNull View viewRoot) {
        // Two slots: the root and the reader view.
        this(componentContext, viewRoot, ViewDataBinding.mapBindings(componentContext, viewRoot, 2, null, idIndexMap));
    }

    // Receives the mapped views so they can be handed to the super constructor.
    private ReaderViewBindingImpl(DataBindingComponent componentContext, View viewRoot, Object[] bindings) {
        super(componentContext, viewRoot, 0, (ReaderView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];

        this.rootLayout.setTag(null);
        setRootTag(viewRoot);
        // Schedules the first pass only after the root tag is set.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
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
            dirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

}
