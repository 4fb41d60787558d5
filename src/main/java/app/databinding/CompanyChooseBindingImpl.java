/*
 * Concrete binding whose one effect shows or hides the root ConstraintLayout according to the size
 * of the jobs list. The mask has two bits: 0x1 for jobs, set by setJobs, and 0x2 for a full
 * rebind, set by invalidateAll. Both lead executeBindings to the same visibility update. With no
 * observable fields, the local field count is 0 and onFieldChange never triggers a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ui.common.CommonBindings;

import java.util.List;

public class CompanyChooseBindingImpl extends CompanyChooseBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The three id-only views take slots 1 to 3; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_tube_logo, 1);
        sViewsWithIds.put(R.id.txt_choose_company_hint, 2);
        sViewsWithIds.put(R.id.recycler_company_choose, 3);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CompanyChooseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root plus the three views in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private CompanyChooseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones mask with the full-rebind bit, which the 0x3 check
                // in executeBindings accepts.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 10 is the jobs variable id, matching the id setJobs passes to notifyPropertyChanged.
        // Other ids return false, and a non-List value fails the cast.
        if (10 == variableId) {
            setJobs((List<com.syvaro.skytube.model.JobInfo>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setJobs(@Nullable List<com.syvaro.skytube.model.JobInfo> Jobs) {
        this.mJobs = Jobs;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * No LiveData or observable fields are registered, so changes inside the list never trigger a
     * rebind; only setJobs or invalidateAll does.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<com.syvaro.skytube.model.JobInfo> jobs = mJobs;
        int jobsSize = 0;
        boolean jobsSizeInt1 = false;

        // Worked values: a null or empty list gives size 0 and false, one job gives false, and two
        // or more give true. Only lists with two or more jobs pass true to setVisibleGone.
        if ((dirtyFlags & 0x3L) != 0) {

                if (jobs != null) {
                    // read jobs.size()
                    jobsSize = jobs.size();
                }
                // read jobs.size() > 1
                jobsSizeInt1 = (jobsSize) > (1);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            CommonBindings.setVisibleGone(this.mboundView0, jobsSizeInt1);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): jobs
        flag 1 (0x2L): null
    flag mapping end*/
}
