/*
 * Fills the password-update screen's title, new-password hint and confirm-button text from two
 * variables held by the base class: the ThirdCompany and the resetRequired flag. setVariable
 * stores either one, ORs its bit into mDirtyFlags and requests a rebind. executeBindings then
 * takes the mask under the lock and recomputes only the texts whose inputs changed. Whether a
 * ThirdCompany is set picks the hint and the button text; together with resetRequired it picks the
 * title. No observables are tracked, so changes come only through setVariable or invalidateAll.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputLayout;
import com.syvaro.skytube.R;
import com.syvaro.skytube.model.ThirdCompany;

public class UpdatePasswordBinding extends UpdatePasswordBaseBinding {

    /**
     * Views without bindings are located by id into slots 4 to 9 of the ten-slot array. Slots 0 to
     * 3 hold the views whose tags are cleared below.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.img_tube_logo, 4);
        sViewsWithIds.put(R.id.cl_update_password_input_content, 5);
        sViewsWithIds.put(R.id.et_new_password, 6);
        sViewsWithIds.put(R.id.txt_update_password_limit, 7);
        sViewsWithIds.put(R.id.til_confirm_new_password, 8);
        sViewsWithIds.put(R.id.et_confirm_new_password, 9);
    }

    /**
     * Bit 1 marks a new ThirdCompany, bit 2 a new resetRequired and bit 4 a full rebind. All bits
     * start set until invalidateAll assigns 4.
     */
    public long mDirtyFlags = -1L;

    public UpdatePasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private UpdatePasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // A local field count of 0 means no observable is registered, and onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
                , (Button) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (ConstraintLayout) bindings[5]
                , (AppCompatEditText) bindings[9]
                , (AppCompatEditText) bindings[6]
                , (AppCompatImageView) bindings[4]
                , (TextInputLayout) bindings[8]
                , (TextInputLayout) bindings[2]
                , (AppCompatTextView) bindings[1]
                , (AppCompatTextView) bindings[7]
        );
        this.confirmButton.setTag(null);
        this.inputContentLayout.setTag(null);
        this.newPasswordLayout.setTag(null);
        this.titleText.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 18 carries the ThirdCompany and id 8 the resetRequired flag. A wrongly typed value
        // fails on the cast, and other ids return false.
        if (18 == variableId) {
            this.thirdCompany = (ThirdCompany) variable;
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            notifyPropertyChanged(18);
            super.requestRebind();
        } else if (8 == variableId) {
            this.resetRequired = (Boolean) variable;
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            notifyPropertyChanged(8);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ThirdCompany thirdCompany = this.thirdCompany;
        Boolean resetRequired = this.resetRequired;
        boolean noThirdCompany = false;
        String newPasswordHint;
        String confirmButtonText;

        if ((dirtyFlags & 0x7L) != 0) {
            // A null ThirdCompany selects the no-company texts for the hint, the button and the
            // title.
            noThirdCompany = thirdCompany == null;

            if ((dirtyFlags & 0x5L) != 0) {
                if (noThirdCompany) {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (noThirdCompany) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }

            // Mask 0x5 covers only the ThirdCompany and full-rebind bits, because the hint and
            // button text do not depend on resetRequired. No company gives AH_NewPassword and
            // SH_Next; otherwise the texts are SH_Password and SH_Confirm.
            if ((dirtyFlags & 0x5L) != 0) {
                newPasswordHint = this.newPasswordLayout.getResources().getString(noThirdCompany ? R.string.AH_NewPassword : R.string.SH_Password);
                confirmButtonText = this.confirmButton.getResources().getString(noThirdCompany ? R.string.SH_Next : R.string.SH_Confirm);
            } else {
                newPasswordHint = null;
                confirmButtonText = null;
            }
        } else {
            newPasswordHint = null;
            confirmButtonText = null;
        }

        // the reset message is only needed when no third company is set
        String resetMessage = null;
        if ((dirtyFlags & 0x400L) != 0) {
            // A null flag unboxes to false and selects AH_ResetPasswordMsg.
            boolean resetRequiredValue = ViewDataBinding.safeUnbox(resetRequired);
            if ((dirtyFlags & 0x400L) != 0) {
                if (resetRequiredValue) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            resetMessage = resetRequiredValue ? this.titleText.getResources().getString(R.string.AH_ChangePasswordMsg01)
                    : this.titleText.getResources().getString(R.string.AH_ResetPasswordMsg);
        }

        String titleValue = null;
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: setVariable(8, true) with no ThirdCompany leaves mask 2. The title group
            // runs, bit 0x400 is set, and resetMessage becomes AH_ChangePasswordMsg01 and lands
            // here. The hint and button stay as they were.
            titleValue = noThirdCompany ? resetMessage : this.titleText.getResources().getString(R.string.AH_ChangeApolloDefaultPassword);
        }
        // Skipped when only resetRequired changed, so the hint and button keep their last values
        // instead of being set to null.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.confirmButton, confirmButtonText);
            this.newPasswordLayout.setHint(newPasswordHint);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleValue);
        }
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 on its own passes every mask check in executeBindings, so the next pass
            // recomputes all three texts.
            mDirtyFlags = 4;
        }
        requestRebind();
    }
}
