/*
 * Binds a company chooser row that sets no view content itself but forwards a click on its root to
 * the view model. The three setters only store their value, set a dirty bit (0x1 job info, 0x2
 * view model, 0x4 company name) and request a rebind. executeBindings acts only on the full-rebind
 * bit 0x8, attaching the click listener. On a click, onItemClick reads the current fields and
 * calls loginWithCode, so values set after binding still take effect without any view update.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.home.module.ItemClickListener;
import com.syvaro.skytube.R;
import com.syvaro.skytube.model.JobInfo;
import com.syvaro.skytube.ui.common.CommonBindings;
import com.syvaro.skytube.ui.login.companyChooser.CompanyChooserViewModel;

public class CompanyChooserItemBinding extends CompanyChooserBaseBinding implements ItemClickListener.ItemClickHandler  {

    /**
     * The logo and name views get slots 1 and 2 of the three-slot array; slot 0 is the root
     * layout.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_company, 1);
        sViewsWithIds.put(R.id.txt_company_name, 2);
    }
    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 0x8.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout mboundView0;
    // listeners
    @Nullable
    public final View.OnClickListener mClickListener;

    public CompanyChooserItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private CompanyChooserItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other id without changing state. The casts throw
        // ClassCastException when the object has the wrong type.
        if (9 == variableId) {
            setJobInfo((JobInfo) variable);
        }
        else if (20 == variableId) {
            setViewModel((CompanyChooserViewModel) variable);
        }
        else if (5 == variableId) {
            setCompanyName((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setJobInfo(@Nullable JobInfo JobInfo) {
        this.mJobInfo = JobInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable CompanyChooserViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setCompanyName(@Nullable String CompanyName) {
        this.mCompanyName = CompanyName;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidate reattaches the listener. Changes to job info, view model or
        // company name set bits that this pass ignores.
        if ((dirtyFlags & 0x8L) != 0) {
            CommonBindings.bindOnClick(this.mboundView0, this.mClickListener);
        }
    }

    @Override
    public final void onItemClick(int eventResource, android.view.View eventView) {
        // localize variables for thread safety
        // jobInfo
        JobInfo jobInfo = mJobInfo;
        // companyName
        String companyName = mCompanyName;
        // viewModel
        CompanyChooserViewModel viewModel = mViewModel;
        // viewModel != null

        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.loginWithCode(companyName, jobInfo);
        }
    }
}
