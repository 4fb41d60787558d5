/*
 * Binds a verify-account form layout that has no variables or expressions. It maps the root and
 * eight views with ids into the EditFormBinding base class and keeps a single dirty bit, which
 * invalidateAll sets and executeBindings only clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textfield.TextInputLayout;
import com.syvaro.skytube.R;

public class VerifyAccountBindingImpl extends EditFormBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.img_tube_logo, 1);
        sViewsWithIds.put(R.id.txt_account_verify_hint, 2);
        sViewsWithIds.put(R.id.til_verify_account, 3);
        sViewsWithIds.put(R.id.et_verify_account_code, 4);
        sViewsWithIds.put(R.id.cb_verify_account_privacy, 5);
        sViewsWithIds.put(R.id.txt_verify_account_privacy_agreement, 6);
        sViewsWithIds.put(R.id.btn_verify_account_confirm, 7);
        sViewsWithIds.put(R.id.btn_verify_account_cancel, 8);
    }

    @NonNull
    public final ConstraintLayout root;
    public long mDirtyFlags = -1L;

    public VerifyAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private VerifyAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields. The slots reach the base constructor in the order 8, 7, 5, 4, 1, 3,
        // 2, 6, so renumbering the id map above changes which view each base field receives.
        super(bindingComponent, root, 0,
                (Button) bindings[8], (Button) bindings[7],
                (AppCompatCheckBox) bindings[5], (AppCompatEditText) bindings[4],
                (AppCompatImageView) bindings[1], (TextInputLayout) bindings[3],
                (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[6]);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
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
        // With no observed fields, a field change never requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole bind, so hasPendingBindings returns false afterwards.
            mDirtyFlags = 0L;
        }
        return;
    }


}
