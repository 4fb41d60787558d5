/*
 * Concrete binding for the login-success layout: it maps the layout's views by id, clears the root
 * tag and marks itself dirty. It binds no data, so each executeBindings pass just clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.R;

public class LoginSuccessBindingImpl extends LoginSuccessBinding {

    /**
     * Starts at -1 so a pending binding is reported before the first pass; invalidateAll sets it
     * to 1 and executeBindings to 0.
     */
    public long dirtyFlags = -1L;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is left for the root
     * RelativeLayout.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static{
        viewIdMap.put(R.id.img_tube_logo, 1);
        viewIdMap.put(R.id.login_success_hint_textview, 2);
        viewIdMap.put(R.id.login_success_picture_image_view, 3);
        viewIdMap.put(R.id.login_success_confirm_btn, 4);
    }

    @NonNull
    public final RelativeLayout rootLayout;

    public LoginSuccessBindingImpl(@Nullable DataBindingComponent componentContext, @NonNull View viewRoot) {
        // Five slots: the root plus the four ids listed in viewIdMap.
        this(componentContext, viewRoot, ViewDataBinding.mapBindings(componentContext, viewRoot, 5, null, viewIdMap));
    }

    // Receives the mapped views so they can be handed to the super constructor.
    private LoginSuccessBindingImpl(DataBindingComponent componentContext, View viewRoot, Object[] bindings) {
        // Slots are passed in the super constructor's order: logo 1, confirm button 4, hint 2,
        // picture 3.
        super(componentContext, viewRoot, 0, (ImageView) bindings[1], (Button) bindings[4],
                (TextView) bindings[2],(ImageView) bindings[3]);
        this.rootLayout = (RelativeLayout) bindings[0];

        this.rootLayout.setTag(null);
        setRootTag(viewRoot);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No variables are bound, so the pass only clears the dirty flag.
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
