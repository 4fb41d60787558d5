/*
 * Binds a NewsDepartmentRegistrationViewModel to a registration form layout. Its registerEnabled
 * LiveData shows or hides the content layout, and a click on that layout bumps a counter in the
 * view model and invokes its addFamilyClick callback. Dirty bits record what changed and
 * executeBindings applies them. The click listener is created once in the constructor and attached
 * only on a full invalidation, and clicks come back through ItemClickListener to onItemClick with
 * source id 1.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.syvaro.skytube.R;

import app.home.module.ItemClickListener;

public class NewsDepartmentRegistrationBindingImpl extends NewsDepartmentRegistrationBinding implements ItemClickListener.ItemClickHandler {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have ids but no binding expressions are mapped to binding slots 2 to 8. Slots
        // 0 and 1, the scroll view and the content layout, are found by tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_registration_form_container, 2);
        sViewsWithIds.put(R.id.txt_registration_form_add_family, 3);
        sViewsWithIds.put(R.id.ctrl_agree_check_text, 4);
        sViewsWithIds.put(R.id.cb_registration_form_tos_agree, 5);
        sViewsWithIds.put(R.id.txt_registration_form_tos, 6);
        sViewsWithIds.put(R.id.btn_registration_form_cancel_registration, 7);
        sViewsWithIds.put(R.id.btn_registration_form_send, 8);
    }
    // views
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    // variables
    public long mDirtyFlags = -1L;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback2;

    public NewsDepartmentRegistrationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root scroll view plus the eight views handed to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private NewsDepartmentRegistrationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 observes registerEnabled.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        this.contentLayout.setTag(null);
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ItemClickListener(this, 1);
        // invalidateAll runs after the listener exists, so the first pass attaches a non-null
        // callback.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidation bit; 0x2 marks a new view model and 0x1 a
                // registerEnabled change.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 20 is accepted; any other id returns false.
        if (20 == variableId) {
            setViewModel((com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentRegistrationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentRegistrationViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRegisterEnabled(fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelRegisterEnabled(int fieldId) {
        // Only field id 0 marks registerEnabled dirty and asks for a rebind; other ids are
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock means changes made during binding
            // schedule another pass.
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelRegisterEnabledGetValue = null;
        boolean androidViewVisibleViewModelRegisterEnabledBoolean1 = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelRegisterEnabled = null;
        com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentRegistrationViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.registerEnabled
                    viewModelRegisterEnabled = viewModel.registerEnabled;
                }
                // Passing null when there is no view model unregisters the observer in slot 0.
                updateLiveDataRegistration(0, viewModelRegisterEnabled);


                if (viewModelRegisterEnabled != null) {
                    // read viewModel.registerEnabled.getValue()
                    viewModelRegisterEnabledGetValue = viewModelRegisterEnabled.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.registerEnabled.getValue())
                androidViewVisibleViewModelRegisterEnabledBoolean1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelRegisterEnabledGetValue);
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // The listener never changes, so it is bound only on the 0x4 full invalidation, not
            // when the view model or the flag changes.
            com.syvaro.skytube.ui.common.CommonBindings.bindOnClick(this.contentLayout, mCallback2);
        }
        // This runs for any dirty bit. A null view model, LiveData or value arrives here as false
        // through safeUnbox; only a stored TRUE gives true.
        if ((dirtyFlags & 0x7L) != 0) {

            com.syvaro.skytube.ui.common.CommonBindings.setVisibleGone(this.contentLayout, androidViewVisibleViewModelRegisterEnabledBoolean1);
        }
    }
    // callback functions
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentRegistrationViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // With no view model, a click does nothing.
        if (viewModelJavaLangObjectNull) {



            // increment the click counter, keeping null as null
            MutableLiveData<Integer> clickCount = viewModel.mutableSelectedItems;
            // For example, a stored 2 becomes 3. setValue is the main-thread LiveData setter,
            // which fits a click callback.
            Integer value = clickCount.getValue();
            clickCount.setValue(value != null ? Integer.valueOf(value.intValue() + 1) : null);
            // setValue dispatches to active observers before returning, so they have already seen
            // the new count when this callback runs.
            viewModel.addFamilyClick.invoke();
        }
    }
}
