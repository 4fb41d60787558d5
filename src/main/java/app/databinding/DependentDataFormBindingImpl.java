/*
 * Binds a dependent's details and a view model onto a registration form: setDependentData and
 * setViewModel store their argument, set a dirty bit and request a rebind, and executeBindings
 * later reads and clears the bits under the lock and updates only the views those bits cover. Bit
 * 1 means the dependent changed, bit 2 the view model and bit 4 a full invalidation. The
 * relationship spinner, the enabled states and the clear button depend on both objects, while the
 * text views depend only on the dependent.
 */
package app.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.R;
import com.syvaro.skytube.data.model.AnnouncementDependentData;
import com.syvaro.skytube.data.model.DependentRelationship;
import com.syvaro.skytube.ui.common.CommonBindings;
import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentRegistrationViewModel;

import app.news.department.DepartUserDataBindingAdapters;
import app.news.department.DependentRelationshipAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class DependentDataFormBindingImpl extends ItemRegistrationFormBinding {

    /**
     * Only the dependent-data container is registered by id, at slot 8; mapBindings fills slots 0
     * to 7 without an entry here, as the casts in the private constructor show.
     */
    @Nullable
    public static final android.util.SparseIntArray viewIdIndexMap;

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Starts at -1, but the constructor's invalidateAll overwrites it with 4 before any bind;
     * guarded by synchronized(this).
     */
    public long dirtyFlags = -1L;

    static {
        viewIdIndexMap = new SparseIntArray();
        viewIdIndexMap.put(R.id.ll_registration_form_dependent_data, 8);
    }

    public DependentDataFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for nine slots: index 0 is the root layout, 1 to 7 the form's views and 8 the
        // container registered in viewIdIndexMap.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(
                        bindingComponent, root, 9, null,
                        viewIdIndexMap));
    }

    private DependentDataFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (AppCompatEditText) bindings[4],
                (AppCompatEditText) bindings[3],
                (AppCompatEditText) bindings[7],
                (AppCompatImageView) bindings[6],
                (AppCompatImageView) bindings[1],
                (LinearLayout) bindings[8],
                (AppCompatSpinner) bindings[2],
                (AppCompatTextView) bindings[5]);
        // These fields are assigned by the parent constructor, so their tags can only be cleared
        // after super returns.
        nameInput.setTag(null);
        phoneInput.setTag(null);
        emailInput.setTag(null);
        photoButton.setTag(null);
        clearButton.setTag(null);
        this.rootLayout =
                (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        departmentSpinner.setTag(null);
        submitButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, dropping other pending bits; 4 alone still passes both
            // masks (7 and 5) in executeBindings, so every view is rebound.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 6 and 20 are the ids the two setters pass to notifyPropertyChanged; any other id returns
        // false and changes nothing, and a value of the wrong type makes the cast throw
        // ClassCastException.
        if (6 == variableId) {
            setDependentData(
                    (AnnouncementDependentData) variable);
        } else if (20 == variableId) {
            setViewModel(
                    (NewsDepartmentRegistrationViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDependentData(@Nullable AnnouncementDependentData dependentData) {
        this.dependentData = dependentData;
        synchronized (this) {
            // Bit 1 marks the dependent as changed; executeBindings tests it through masks 7 and
            // 5.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable NewsDepartmentRegistrationViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 is only in mask 7, so a view-model change alone refreshes the spinner and
            // enabled states but skips the text block.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        return false;
    }

    @Override
    public void executeBindings() {

        final long dirtyFlags;
        synchronized (this) {
            // Copying then zeroing under the lock means a setter that runs during this pass sets
            // fresh bits and requests another rebind instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        final String stringValueOfDependentDataBirthday;
        final String stringValueOfDependentDataIdNumber;
        final String stringValueOfDependentDataName;
        final String stringValueOfDependentDataPhone;
        final AnnouncementDependentData dependentData = this.dependentData;
        final NewsDepartmentRegistrationViewModel viewModel = this.viewModel;

        DependentRelationship dependentDataRelationshipOrSelf = null;
        boolean isSelfRelationshipExist = false;

        final DependentRelationship dependentDataRelationship;
        // Example: after setDependentData following construction the flags are 5 (4 from
        // invalidateAll plus 1), so this block and the text block both read the dependent; with
        // only setViewModel since the last pass they are 2, so the strings stay null and the text
        // block is skipped.
        if ((dirtyFlags & 7) != 0) {
            // Strings are read only when bit 1 or 4 is set and a dependent exists; otherwise all
            // four stay null and submitButton later falls back to the empty string resource.
            if ((dirtyFlags & 5L) != 0L && dependentData != null) {
                stringValueOfDependentDataName =
                        dependentData.getName();
                stringValueOfDependentDataIdNumber =
                        dependentData.getIdNumber();
                stringValueOfDependentDataPhone =
                        dependentData.getPhone();
                stringValueOfDependentDataBirthday =
                        dependentData.getBirthdayFormatResult();
            }
            else {
                stringValueOfDependentDataBirthday = null;
                stringValueOfDependentDataIdNumber = null;
                stringValueOfDependentDataName = null;
                stringValueOfDependentDataPhone = null;
            }
            // Both relationship values are computed only with a view model present; without one
            // the relationship stays null and isSelfRelationshipExist stays false, which is what
            // every enabled setter and setVisibleGone receive below.
            if (viewModel != null) {
                // A dependent with a null relationship number, or no dependent at all, defaults to
                // PARENT, so the spinner tries to select PARENT.
                dependentDataRelationshipOrSelf =
                        dependentData != null &&
                                dependentData.getRelationshipNumber() != null
                                ?
                                dependentData
                                        .getRelationshipNumber() :
                                DependentRelationship.PARENT;
                // True when there is no dependent or its relationship isn't SELF, so a SELF
                // dependent turns the editable views off.
                isSelfRelationshipExist = dependentData == null ||
                        dependentData.getRelationshipNumber()
                                != DependentRelationship.SELF;
            }
            dependentDataRelationship =
                    dependentDataRelationshipOrSelf;
        }
        else {
            dependentDataRelationship = null;
            stringValueOfDependentDataBirthday = null;
            stringValueOfDependentDataIdNumber = null;
            stringValueOfDependentDataName = null;
            stringValueOfDependentDataPhone = null;
        }

        // Same mask as the block above, so this runs whenever any bit is set, including bit 2
        // alone.
        if ((dirtyFlags & 7L) != 0L) {
            nameInput.setEnabled(isSelfRelationshipExist);
            phoneInput.setEnabled(isSelfRelationshipExist);
            photoButton.setEnabled(isSelfRelationshipExist);
            CommonBindings.setVisibleGone(
                    clearButton,
                    isSelfRelationshipExist
            );
            departmentSpinner.setEnabled(isSelfRelationshipExist);

            // SELF can only be shown alone; otherwise every relationship except SELF is offered
            AppCompatSpinner spinner = departmentSpinner;
            DependentRelationship selfRelationship = DependentRelationship.SELF;
            List<DependentRelationship> relationships;
            if (dependentDataRelationship == selfRelationship) {
                relationships = CollectionsKt.listOf(selfRelationship);
            } else {
                DependentRelationship[] allRelationships = DependentRelationship.values();
                ArrayList<DependentRelationship> selectableRelationships = new ArrayList<>();
                // Walks the first eight constants of values() in declaration order and keeps those
                // that aren't SELF, so the spinner lists them in that order.
                for (int index = 0; index < 8; index++) {
                    DependentRelationship candidate = allRelationships[index];
                    if (candidate != DependentRelationship.SELF) {
                        selectableRelationships.add(candidate);
                    }
                }
                relationships = selectableRelationships;
            }
            Context context = spinner.getContext();
            // A new adapter is set on each pass, built from the list chosen above and the spinner
            // item title view id.
            spinner.setAdapter(new DependentRelationshipAdapter(context, R.id.txt_item_spinner_title, relationships));
            // indexOf gives -1 when the relationship is null or not in the list, and that value is
            // passed to setSelection unchanged.
            spinner.setSelection(relationships.indexOf(dependentDataRelationship));
        }

        // Mask 5 covers the dependent bit and the invalidate bit but not the view-model bit.
        if ((dirtyFlags & 5L) != 0L) {
            // Each call pairs an input with one of the dependent's strings, which is null when no
            // dependent is set, together with the empty string resource.
            DepartUserDataBindingAdapters.bindUserData(
                    nameInput,
                    nameInput.getResources().getString(R.string.empty),
                    stringValueOfDependentDataIdNumber
            );
            DepartUserDataBindingAdapters.bindUserData(
                    phoneInput,
                    phoneInput.getResources().getString(R.string.empty),
                    stringValueOfDependentDataName
            );
            DepartUserDataBindingAdapters.bindUserData(
                    emailInput,
                    emailInput.getResources().getString(R.string.empty),
                    stringValueOfDependentDataPhone
            );
            String emptyStringVal =
                    submitButton.getResources().getString(R.string.empty);
            TextView view = submitButton;
            // A null birthday result shows the empty string resource instead.
            view.setText(
                    stringValueOfDependentDataBirthday != null ?
                            stringValueOfDependentDataBirthday
                            : emptyStringVal
            );
        }
    }
}
