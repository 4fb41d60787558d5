/*
 * Concrete binding for the login input screen that only wires views. It maps twelve views found by
 * id, plus the root, into the fields declared by AcFragmentLoginInputBinding, and it binds no
 * variables. Its dirty-flag bookkeeping only meets the ViewDataBinding contract, so a rebind just
 * clears the single flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.syvaro.skytube.R;

public class LoginBinding extends AcFragmentLoginInputBinding  {

    /**
     * Maps each view id to its slot in the array returned by mapBindings. Slot 0 is the root, so
     * the ids take slots 1 to 12.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.til_login_account, 1);
        sViewsWithIds.put(R.id.et_account, 2);
        sViewsWithIds.put(R.id.txt_account_hint, 3);
        sViewsWithIds.put(R.id.til_login_password, 4);
        sViewsWithIds.put(R.id.et_password, 5);
        sViewsWithIds.put(R.id.btn_login, 6);
        sViewsWithIds.put(R.id.txt_login_input_or_label, 7);
        sViewsWithIds.put(R.id.v_line_start, 8);
        sViewsWithIds.put(R.id.v_line_end, 9);
        sViewsWithIds.put(R.id.img_login_input_microsoft, 10);
        sViewsWithIds.put(R.id.img_login_input_google, 11);
        sViewsWithIds.put(R.id.img_login_input_okta, 12);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 0x1.
     * hasPendingBindings reports true whenever any bit is set.
     */
    public long mDirtyFlags = -1L;

    public LoginBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // mapBindings walks the view tree once and returns 13 slots: the root at index 0 and each
        // mapped id at the index given by sViewsWithIds.
        this(component, root, ViewDataBinding.mapBindings(component, root, 13, null, sViewsWithIds));
    }

    // the views are looked up before the superclass constructor runs
    private LoginBinding(@Nullable DataBindingComponent component, @NonNull View root, Object[] bindings) {
        super(component, root, 0, (Button) bindings[6], (AppCompatEditText) bindings[2],
                (AppCompatEditText) bindings[5], (AppCompatImageView) bindings[11], (AppCompatImageView) bindings[10],
                (AppCompatImageView) bindings[12], (TextInputLayout) bindings[1], (TextInputLayout) bindings[4],
                (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[7], (View) bindings[9],
                (View) bindings[8]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the lookup tag that data binding leaves on the root once mapping is done, which
        // leaves the tag free for other uses.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is only touched under this object's lock, the same lock that
        // hasPendingBindings and executeBindings take.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // No view values are computed here. Clearing the flag is what makes hasPendingBindings
        // return false afterward.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
