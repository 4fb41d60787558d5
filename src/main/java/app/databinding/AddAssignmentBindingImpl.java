/*
 * Concrete binding for the add-assignment form. It binds five MutableLiveData<String> properties
 * on the view model (time, description, title, date, assigneeName) two ways to five text views,
 * and routes five click listeners into onItemClick. Pending work is a seven-bit mask in
 * mDirtyFlags. Bits 0 to 4 are the LiveData, bit 5 is the view model and bit 6 is a full rebind.
 * setViewModel and LiveData change events set bits, and executeBindings consumes them. Edits in
 * the views go back to the LiveData through the InverseBindingListeners, which the text watchers
 * installed on a full rebind call after each change.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelKt;

import com.syvaro.skytube.R;
import com.syvaro.skytube.data.model.Assignment;
import com.syvaro.skytube.model.Employee;
import com.syvaro.skytube.ui.assignment.AddAssignmentFromMeOnFailed;
import com.syvaro.skytube.ui.common.CommonBindings;

import app.home.module.ItemClickListener;

import java.util.Date;


public class AddAssignmentBindingImpl extends AddAssignmentBinding implements ItemClickListener.ItemClickHandler  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Views that carry no binding expression are found by id and given array slots 10 to 18.
        // Slots 0 to 9 are the root and the views the layout marks for binding, which mapBindings
        // fills the same way.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_add_assignment_title, 10);
        sViewsWithIds.put(R.id.nsc_add_assignment_title, 11);
        sViewsWithIds.put(R.id.txt_add_assignment_assignee_label, 12);
        sViewsWithIds.put(R.id.img_add_assignment_more, 13);
        sViewsWithIds.put(R.id.txt_add_assignment_deadline, 14);
        sViewsWithIds.put(R.id.img_add_assignment_calendar, 15);
        sViewsWithIds.put(R.id.s_add_assignment_deadline_gap, 16);
        sViewsWithIds.put(R.id.txt_add_assignment_description, 17);
        sViewsWithIds.put(R.id.nsc_add_assignment_description, 18);
    }
    /**
     * The root scroll view at slot 0. It is kept so its binding tag can be cleared in the
     * constructor.
     */
    @NonNull
    public final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * Each listener carries the id passed to its ItemClickListener, and onItemClick switches on
     * that id. executeBindings attaches callback 1 to the assignee container, 2 to the deadline
     * container, 3 to the designator text, 4 to cancel and 5 to submit.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback4;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    @Nullable
    public final android.view.View.OnClickListener mCallback5;
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    // Inverse Binding Event Handlers
    public androidx.databinding.InverseBindingListener descriptionEditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Called by the description edit's text watcher after each change. It pulls the current
        // text and writes it into viewModel.description. When the view model or its LiveData is
        // null the text is dropped, so edits made before a model is bound are not kept.
        @Override
        public void onChange() {
            // Inverse of viewModel.description.value
            //         is viewModel.description.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(descriptionEdit);
            // localize variables for thread safety
            // viewModel.description
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDescription = null;
            // viewModel
            com.syvaro.skytube.ui.assignment.AddAssignmentViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelDescription = viewModel.getDescription();

                if (viewModelDescription != null) {

                    // setValue marks the LiveData changed, so the observer sets dirty bit 0x2 and
                    // the next pass pushes the same text back. That pass is a no-op because
                    // setText skips unchanged text.
                    viewModelDescription.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Same pattern as the description listener, for titleEdit into viewModel.title, which drives
     * dirty bit 0x4.
     */
    public androidx.databinding.InverseBindingListener titleEditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.title.value
            //         is viewModel.title.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(titleEdit);
            // localize variables for thread safety
            // viewModel.title
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitle = null;
            // viewModel
            com.syvaro.skytube.ui.assignment.AddAssignmentViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelTitle = viewModel.getTitle();

                if (viewModelTitle != null) {

                    viewModelTitle.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * designatorText is bound to viewModel.time, not to a designator property, so edits here
     * update the time LiveData (bit 0x1).
     */
    public androidx.databinding.InverseBindingListener txtAddAssignmentDesignatorandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.time.value
            //         is viewModel.time.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(designatorText);
            // localize variables for thread safety
            // viewModel
            com.syvaro.skytube.ui.assignment.AddAssignmentViewModel viewModel = mViewModel;
            // viewModel.time
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTime = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelTime = viewModel.getTime();

                if (viewModelTime != null) {

                    viewModelTime.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * dateText writes back into viewModel.date (bit 0x8). The deadline used on submit comes from
     * the view model's calendar, not from this text.
     */
    public androidx.databinding.InverseBindingListener txtAddAssignmentDeadlineandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.date.value
            //         is viewModel.date.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(dateText);
            // localize variables for thread safety
            // viewModel
            com.syvaro.skytube.ui.assignment.AddAssignmentViewModel viewModel = mViewModel;
            // viewModel.date
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDate = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelDate = viewModel.getDate();

                if (viewModelDate != null) {

                    viewModelDate.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * assigneeText writes back into viewModel.assigneeName (bit 0x10). That text is what the
     * submit check validates, while the submitted id comes from the selected employee.
     */
    public androidx.databinding.InverseBindingListener txtAddAssignmentAssigneeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.assigneeName.value
            //         is viewModel.assigneeName.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(assigneeText);
            // localize variables for thread safety
            // viewModel
            com.syvaro.skytube.ui.assignment.AddAssignmentViewModel viewModel = mViewModel;
            // viewModel.assigneeName
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAssigneeName = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelAssigneeName = viewModel.getAssigneeName();

                if (viewModelAssigneeName != null) {

                    viewModelAssigneeName.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };

    /**
     * mapBindings walks the inflated tree into an array of 19 views: the root, the nine marked
     * views in slots 1 to 9, and the nine id-only views in slots 10 to 18.
     */
    public AddAssignmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }
    /**
     * Passing 5 as the local field count reserves one observer slot for each LiveData, ids 0 to 4.
     * Those ids are used by updateLiveDataRegistration and dispatched by onFieldChange. The casts
     * follow the base constructor's parameter order: for example slot 8 is cancel, 9 is submit, 1
     * is the title edit and 7 is the description edit.
     */
    private AddAssignmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[7]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.core.widget.NestedScrollView) bindings[18]
            , (androidx.core.widget.NestedScrollView) bindings[11]
            , (android.widget.Space) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            );
        // Clearing the tags that mapBindings used to find these views leaves their tags free for
        // other use once the binding has its references.
        this.cancelButton.setTag(null);
        this.submitButton.setTag(null);
        this.assigneeContainer.setTag(null);
        this.deadlineContainer.setTag(null);
        this.descriptionEdit.setTag(null);
        this.titleEdit.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.assigneeText.setTag(null);
        this.dateText.setTag(null);
        this.designatorText.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can find it again from that
        // view.
        setRootTag(root);
        // listeners
        mCallback5 = new ItemClickListener(this, 5);
        mCallback3 = new ItemClickListener(this, 3);
        mCallback1 = new ItemClickListener(this, 1);
        mCallback2 = new ItemClickListener(this, 2);
        mCallback4 = new ItemClickListener(this, 4);
        // invalidateAll comes last so the first binding pass sees every view field and every
        // callback already assigned. It replaces the initial all-ones mask with 0x40 alone.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs 0x40, dropping other pending bits. Nothing is skipped by this,
     * because 0x40 is in every mask executeBindings tests. For example, 0x40 & 0x62 = 0x40, so the
     * description is still re-read.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * True from any setter, LiveData change or invalidate until executeBindings copies the mask
     * and zeroes it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic entry point keyed by generated variable id. 21 is the viewModel id, the same id
     * setViewModel passes to notifyPropertyChanged. Any other id returns false and leaves the
     * binding untouched. An object of another type under id 21 fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (21 == variableId) {
            setViewModel((com.syvaro.skytube.ui.assignment.AddAssignmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x20 is in each LiveData mask (0x61, 0x62, 0x64, 0x68, 0x70), so the next pass re-reads
     * all five LiveData from the new model and re-registers observers. With a null model each
     * registration is made with null, dropping the old observer, and every text view is bound to
     * null.
     */
    @Override
    public void setViewModel(@Nullable com.syvaro.skytube.ui.assignment.AddAssignmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // Reports the viewModel change under id 21 to anything observing this binding.
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    /**
     * ViewDataBinding calls this when an observed LiveData in slots 0 to 4 changes. A true result
     * from the matching handler makes the base class schedule a rebind. Any other slot returns
     * false and nothing is rebound.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTime((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelDescription((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelAssigneeName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData observers report fieldId 0, so a change always sets bit 0x10 and returns true. Any
     * other fieldId is ignored.
     */
    public final boolean onChangeViewModelAssigneeName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAssigneeName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2, which selects only the description read and the descriptionEdit update in the
     * next pass.
     */
    public final boolean onChangeViewModelDescription(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x4, which selects only the title read and the titleEdit update.
     */
    public final boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x8, which selects only the date read and the dateText update.
     */
    public final boolean onChangeViewModelDate(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x1, which selects the time read and the designatorText update.
     */
    public final boolean onChangeViewModelTime(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * The mask is copied and zeroed under the lock. A change arriving during this pass therefore
     * sets a fresh bit for a later pass instead of being cleared unseen.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.syvaro.skytube.ui.assignment.AddAssignmentViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAssigneeName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDate = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitle = null;
        java.lang.String viewModelAssigneeNameValue = null;
        java.lang.String viewModelTimeValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTime = null;
        java.lang.String viewModelDescriptionValue = null;
        java.lang.String viewModelDateValue = null;
        java.lang.String viewModelTitleValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDescription = null;

        // 0x7f covers all seven bits. Each LiveData block inside runs when its own bit, the
        // view-model bit 0x20 or the full bit 0x40 is set. For example, a title change sets only
        // 0x4: 0x4 & 0x64 is nonzero but 0x4 & 0x61 is zero, so only the title is read and only
        // titleEdit is updated.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                    // read viewModel.time
                    viewModelTime = ((viewModel != null) ? viewModel.getTime() : null);

                    // Observes this LiveData under slot 0, replacing whatever slot 0 watched
                    // before. LiveData changes reach onFieldChange only while a lifecycle owner is
                    // set on the binding.
                    updateLiveDataRegistration(0, viewModelTime);


                // A null model, LiveData or value leaves the local null, and setText then shows
                // empty text.
                if (viewModelTime != null) {
                    // read viewModel.time.value
                    viewModelTimeValue = viewModelTime.getValue();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    // read viewModel.description
                    viewModelDescription = ((viewModel != null) ? viewModel.getDescription() : null);

                    updateLiveDataRegistration(1, viewModelDescription);


                if (viewModelDescription != null) {
                    // read viewModel.description.value
                    viewModelDescriptionValue = viewModelDescription.getValue();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    // read viewModel.title
                    viewModelTitle = ((viewModel != null) ? viewModel.getTitle() : null);

                    updateLiveDataRegistration(2, viewModelTitle);


                if (viewModelTitle != null) {
                    // read viewModel.title.value
                    viewModelTitleValue = viewModelTitle.getValue();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    // read viewModel.date
                    viewModelDate = ((viewModel != null) ? viewModel.getDate() : null);

                    updateLiveDataRegistration(3, viewModelDate);


                if (viewModelDate != null) {
                    // read viewModel.date.value
                    viewModelDateValue = viewModelDate.getValue();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    // read viewModel.assigneeName
                    viewModelAssigneeName = ((viewModel != null) ? viewModel.getAssigneeName() : null);

                    updateLiveDataRegistration(4, viewModelAssigneeName);


                if (viewModelAssigneeName != null) {
                    // read viewModel.assigneeName.value
                    viewModelAssigneeNameValue = viewModelAssigneeName.getValue();
                }
            }
        }
        // Runs only on a full rebind, normally once from the constructor, so listeners and
        // watchers are installed once rather than on every change. designatorText gets both a
        // click callback (3) and a text watcher.
        if ((dirtyFlags & 0x40L) != 0) {

            CommonBindings.bindOnClick(this.cancelButton, mCallback4);
            CommonBindings.bindOnClick(this.submitButton, mCallback5);
            CommonBindings.bindOnClick(this.assigneeContainer, mCallback1);
            CommonBindings.bindOnClick(this.deadlineContainer, mCallback2);
            // The watcher has no before, on or after callbacks; it only calls the inverse
            // listener, which copies the new text into the view model after each edit.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.descriptionEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, descriptionEditandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.titleEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, titleEditandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.assigneeText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, txtAddAssignmentAssigneeandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.dateText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, txtAddAssignmentDeadlineandroidTextAttrChanged);
            CommonBindings.bindOnClick(this.designatorText, mCallback3);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.designatorText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, txtAddAssignmentDesignatorandroidTextAttrChanged);
        }
        // setText compares the new text with the current text and returns when they match. A value
        // the watcher just wrote back therefore does not reset the field or its cursor, and does
        // not loop.
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionEdit, viewModelDescriptionValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleEdit, viewModelTitleValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.assigneeText, viewModelAssigneeNameValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, viewModelDateValue);
        }
        // designatorText displays viewModel.time, under the same bits 0x61 that gate reading it.
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.designatorText, viewModelTimeValue);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.syvaro.skytube.ui.assignment.AddAssignmentViewModel viewModel = mViewModel;



        // Dispatches on the id given to each ItemClickListener in the constructor. An unknown id
        // does nothing, and a null view model makes every click a no-op. Cases 1 to 4 each run one
        // function-valued property of the view model.
        switch(sourceId) {
            case 1: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.getShowSearchAssigneeFragment().invoke();
                }
                break;
            }
            case 2: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.getShowDatePickerDialog().invoke();
                }
                break;
            }
            case 3: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.getShowTimePickerDialog().invoke();
                }
                break;
            }
            case 4: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // Cancel, callback 4, only runs the view model's back-stack callback and does
                    // not clear the form's LiveData.
                    viewModel.getNavPopBackStack().invoke();
                }
                break;
            }
            case 5: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // validate every input, then submit the assignment unless a submission is already running
                    AddAssignmentFromMeOnFailed onFailed = new AddAssignmentFromMeOnFailed(viewModel);
                    CharSequence titleInput = viewModel.getTitle().getValue();
                    CharSequence assigneeNameInput = viewModel.getAssigneeName().getValue();
                    CharSequence dateInput = viewModel.getDate().getValue();
                    CharSequence timeInput = viewModel.getTime().getValue();
                    CharSequence descriptionInput = viewModel.getDescription().getValue();
                    // && stops at the first false. Later fields, the submitting flag and the
                    // offline callback are checked only if everything before them passed, so the
                    // offline callback runs only when every field is valid and no submission is
                    // running. The date and time checks share one message resource.
                    if (viewModel.validateText(titleInput, R.string.SH_PlsEnterTitle)
                            && viewModel.validateText(assigneeNameInput, R.string.FD_PlsSelectDesignator)
                            && viewModel.validateText(dateInput, R.string.SH_PlsAssignDeadline)
                            && viewModel.validateText(timeInput, R.string.SH_PlsAssignDeadline)
                            && viewModel.validateText(descriptionInput, R.string.SH_PlsFillDesc)
                            && !viewModel.isSubmitting()
                            && !viewModel.getShowNetworkFailedToastIfOffline().invoke().booleanValue()) {
                        // A null title is sent as an empty string.
                        String title = viewModel.getTitle().getValue();
                        if (title == null) {
                            title = "";
                        }
                        // The deadline comes from the view model's calendar; the date and time
                        // text only gate validation.
                        Date deadline = viewModel.getCalendar().getTime();
                        String description = viewModel.getDescription().getValue();
                        // employeeId stays empty when no employee is selected or the employee has
                        // a null id.
                        String employeeId = "";
                        Employee assignee = viewModel.getEmployee();
                        if (assignee != null) {
                            String assigneeId = assignee.getEmployeeId();
                            if (assigneeId != null) {
                                employeeId = assigneeId;
                            }
                        }
                        Assignment assignment = new Assignment(title, deadline, description, employeeId);
                        // The loading dialog is shown and the submitting flag set before the call.
                        // Until the flag is cleared, further submit taps stop at the !isSubmitting
                        // check.
                        viewModel.getShowLoadDialog().invoke();
                        viewModel.setSubmitting(true);
                        viewModel.addAssignmentFromMe(assignment, onFailed);
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.time
        flag 1 (0x2L): viewModel.description
        flag 2 (0x4L): viewModel.title
        flag 3 (0x8L): viewModel.date
        flag 4 (0x10L): viewModel.assigneeName
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
