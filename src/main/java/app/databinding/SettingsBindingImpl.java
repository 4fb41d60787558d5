/*
 * Binds the settings screen to an EmployeeListViewModel, showing its error message text and a
 * progress bar driven by its loading state. executeBindings takes and clears the dirty mask under
 * the lock. It re-registers observers on the view model's errorMessage and isLoading LiveData as
 * local fields 0 and 1, then updates only the views whose bits are set. A LiveData change arrives
 * through onFieldChange, which marks that field's bit so the next pass rereads it. setViewModel
 * marks bit 4, and invalidateAll sets the mask to 8.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.employee.viewmodel.EmployeeListViewModel;

import com.syvaro.skytube.R;

public class SettingsBindingImpl extends SettingsBinding {
    // bit 0: error text, bit 1: loading state, bit 2: view model, bit 3: invalidate all
    public long dirtyFlags = -1L;
    @NonNull
    public final RelativeLayout rootLayout;
    @Nullable
    public static final SparseIntArray viewIdIndexMap = new SparseIntArray();

    static {
        // These nine views, in slots 3 to 11, are found by id; slots 1 and 2 are the progress bar
        // and value text, which the constructor untags.
        viewIdIndexMap.put(R.id.setting_content_layout, 3);
        viewIdIndexMap.put(R.id.language_layout, 4);
        viewIdIndexMap.put(R.id.push_notification_switch, 5);
        viewIdIndexMap.put(R.id.version_notification_switch, 6);
        viewIdIndexMap.put(R.id.current_version_text_view, 7);
        viewIdIndexMap.put(R.id.tvUploadLogger, 8);
        viewIdIndexMap.put(R.id.logout_text_view, 9);
        viewIdIndexMap.put(R.id.new_version_layout, 10);
        viewIdIndexMap.put(R.id.update_version_text_view, 11);
    }

    public SettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, (IncludedLayouts)null, viewIdIndexMap));
    }

    private SettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 2 is the local field count for the two observed LiveData objects.
        super(bindingComponent, root, 2, (TextView)bindings[7], (LinearLayout)bindings[4], (TextView)bindings[9], (LinearLayout)bindings[10], (ProgressBar)bindings[1], (SwitchCompat)bindings[5], (LinearLayout)bindings[3], (TextView)bindings[8], (TextView)bindings[2], (Button)bindings[11], (SwitchCompat)bindings[6]);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.progressBar.setTag((Object)null);
        this.valueText.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this){
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        EmployeeListViewModel viewModel = this.viewModel;
        int progressVisibility = View.VISIBLE;
        String errorMessage = null;
        if ((dirtyFlags & 15L) != 0L) {
            // Mask 13 is bits 1, 4 and 8, so the error text is reread when the error LiveData
            // changes, the view model changes or all is invalidated, but not on a loading change.
            if ((dirtyFlags & 13L) != 0L) {
                LiveData errorLiveData;
                if (viewModel != null) {
                    errorLiveData = viewModel.errorMessage;
                } else {
                    errorLiveData = null;
                }

                // Registering on each pass moves the observer to the current view model's
                // LiveData; passing null when there is no view model clears that slot's observer.
                this.updateLiveDataRegistration(0, errorLiveData);
                if (errorLiveData != null) {
                    errorMessage = (String)errorLiveData.getValue();
                }
            }

            long loadingFlags = dirtyFlags & 14L;
            if (loadingFlags != 0L) {
                LiveData loadingLiveData;
                if (viewModel != null) {
                    loadingLiveData = viewModel.isLoading;
                } else {
                    loadingLiveData = null;
                }

                this.updateLiveDataRegistration(1, loadingLiveData);
                // safeUnbox turns a null value or a missing LiveData into false, which hides the
                // progress bar.
                boolean loading = ViewDataBinding.safeUnbox(loadingLiveData != null ? (Boolean)loadingLiveData.getValue() : null);
                if (loadingFlags != 0L) {
                    if (loading) {
                        dirtyFlags |= 32L;
                    } else {
                        dirtyFlags |= 16L;
                    }
                }

                if (!loading) {
                    progressVisibility = View.GONE;
                }
            }
        }

        // Example: an error LiveData change sets only bit 1, and 1 & 14 is 0, so that pass leaves
        // the progress bar untouched.
        if ((dirtyFlags & 14L) != 0L) {
            this.progressBar.setVisibility(progressVisibility);
        }

        if ((dirtyFlags & 13L) != 0L) {
            TextViewBindingAdapter.setText(this.valueText, errorMessage);
        }

    }

    @Override
    public void setViewModel(@Nullable EmployeeListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this){
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * Called through onFieldChange for local field 1, the isLoading registration; only fieldId 0
     * sets bit 2 and returns true.
     */
    public final boolean onSwitchChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this){
                this.dirtyFlags |= 2L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called through onFieldChange for local field 0, the errorMessage registration; only fieldId
     * 0 sets bit 1 and returns true.
     */
    public final boolean onTextChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this){
                this.dirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this){
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this){
            this.dirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onTextChanged(fieldId);
            case 1:
                return this.onSwitchChanged(fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled;
        // Id 20 matches the id setViewModel reports; other ids return false.
        if (20 == variableId) {
            this.setViewModel((EmployeeListViewModel)variable);
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }
}
