/*
 * Concrete binding for the domain login layout, with no variables or expressions. The constructor
 * maps ten views into slots using SPARSE_IDS, hands slots 1 to 9 to the base class and keeps slot
 * 0 as rootLayout2. Rebinding only clears the single dirty flag and touches no views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textfield.TextInputLayout;
import com.syvaro.skytube.R;

public class LoginMicrosoftFragmentBinding extends LoginMicrosoftBaseBinding {

    /**
     * Assigns layout ids to binding slots 1 to 9 for views found by id. Slot 0 is not in the map
     * and holds the root layout.
     */
    @Nullable
    public static final SparseIntArray SPARSE_IDS = new SparseIntArray();
    static {
        SPARSE_IDS.put(R.id.img_login_third_logo, 1);
        SPARSE_IDS.put(R.id.cl_login_microsoft_shake, 2);
        SPARSE_IDS.put(R.id.txt_login_third_title, 3);
        SPARSE_IDS.put(R.id.til_login_microsoft_domain, 4);
        SPARSE_IDS.put(R.id.et_login_microsoft_domain, 5);
        SPARSE_IDS.put(R.id.txt_login_microsoft_hint, 6);
        SPARSE_IDS.put(R.id.btn_login_microsoft_confirm, 7);
        SPARSE_IDS.put(R.id.txt_login_microsoft_cancel, 8);
        SPARSE_IDS.put(R.id.wv_login_microsoft_external_content, 9);
    }
    
    // views
    @NonNull
    public final ConstraintLayout rootLayout2;

    public LoginMicrosoftFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots in total: the root at 0 plus the nine ids in SPARSE_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, SPARSE_IDS));
    }

    private LoginMicrosoftFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot SPARSE_IDS assigned, so the base field a view lands in depends
        // only on its position in this argument list. For example, slot 7, the confirm button id,
        // goes to confirmButton.
        super(bindingComponent, root, 0
                              , (Button) bindings[7]
                              , (ConstraintLayout) bindings[2]
                              , (AppCompatEditText) bindings[5]
                              , (AppCompatImageView) bindings[1]
                              , (TextInputLayout) bindings[4]
                              , (AppCompatTextView) bindings[8]
                              , (AppCompatTextView) bindings[6]
                              , (AppCompatTextView) bindings[3]
                              , (WebView) bindings[9]
                              );
        this.rootLayout2 = (ConstraintLayout) bindings[0];
        // Clears the root's binding tag once mapBindings has used it.
        this.rootLayout2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One bit is enough because nothing is bound. It keeps hasPendingBindings true until
            // executeBindings runs.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored: the id and the value are ignored and true is returned.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
