/*
 * Keeps the assignment detail views in step with an AssignmentDetailViewModel through a set of
 * dirty bits: setViewModel, invalidateAll and the LiveData callbacks set bits and request a
 * rebind, and executeBindings copies and clears the bits under a lock, reads the model, and writes
 * only the views whose masks match. Bit 0x1 stands for an assignment emission, 0x2 for a
 * progress-description emission, 0x4 for a new model and 0x8 for a full refresh; bits 0x10 to 0x80
 * exist only in the local copy during a pass. Clicks on the two buttons return through
 * onItemClick, and typing in editTitle is written back into the model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvaro.skytube.R;
import com.syvaro.skytube.data.model.Assignment;
import com.syvaro.skytube.data.model.AssignmentStatus;
import com.syvaro.skytube.data.model.AssignmentType;
import com.syvaro.skytube.ui.assignment.AssignmentDetailViewModel;
import com.syvaro.skytube.ui.common.CommonBindings;
import com.syvaro.skytube.utils.DateFormatterUtils;

import app.assignment.ui.AssignmentBindings;

import java.util.Date;

/**
 * Binds the assignment detail screen to AssignmentDetailViewModel. Two LiveData slots are
 * observed: slot 0 is viewModel.getAssignmentDetail() and slot 1 is viewModel.getAssignmentDetailProgressDesc().
 */
public class AssignmentDetailBindingImpl extends AssignmentDetailBinding implements app.home.module.ItemClickListener.ItemClickHandler {

    /**
     * Gives the array slot of each id-bearing view that has no binding expression; mapBindings
     * fills 31 slots, and this map assigns slots 13 to 30, leaving 0 to 12 for the views whose
     * tags the constructor clears.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.g_assignment_detail_label_start, 13);
        sViewsWithIds.put(R.id.g_assignment_detail_label_end, 14);
        sViewsWithIds.put(R.id.v_bg_assignment_detail_people, 15);
        sViewsWithIds.put(R.id.s_assignment_detail_people, 16);
        sViewsWithIds.put(R.id.v_bg_assignment_detail_title, 17);
        sViewsWithIds.put(R.id.txt_assignment_detail_title, 18);
        sViewsWithIds.put(R.id.s_assignment_detail_title, 19);
        sViewsWithIds.put(R.id.v_bg_assignment_detail_appointed_date, 20);
        sViewsWithIds.put(R.id.txt_assignment_detail_appointed_date, 21);
        sViewsWithIds.put(R.id.s_assignment_detail_appointed_date, 22);
        sViewsWithIds.put(R.id.v_bg_assignment_detail_deadline, 23);
        sViewsWithIds.put(R.id.txt_assignment_detail_deadline, 24);
        sViewsWithIds.put(R.id.s_assignment_detail_deadline, 25);
        sViewsWithIds.put(R.id.txt_assignment_detail_explanation_label, 26);
        sViewsWithIds.put(R.id.v_bg_assignment_detail_explanation, 27);
        sViewsWithIds.put(R.id.ll_content, 28);
        sViewsWithIds.put(R.id.s_assignment_detail_explanation, 29);
        sViewsWithIds.put(R.id.ll_assignment_message_content, 30);
    }
    // views
    @NonNull
    public final androidx.core.widget.NestedScrollView rootScroll;
    // variables
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    /**
     * Listener for the secondary button, built in the constructor with source id 2, which
     * onItemClick turns into the secondary action; mCallback2 uses id 1 for the primary action in
     * the same way.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback3;



    /**
     * Two-way path for editTitle: user edits are written back into viewModel.getAssignmentDetailProgressDesc(). Nothing
     * is written while the model or its LiveData is null.
     */
    public InverseBindingListener inverseTitleListener = new InverseBindingListener() {
        // Stores the field's text with setValue, which LiveData allows only on the main thread.
        // Slot 1 then reports the change and the next pass writes the same text back into
        // editTitle; TextViewBindingAdapter.setText leaves a view alone when its contents are
        // unchanged, so typing does not feed back into itself.
        @Override
        public void onChange() {
            // Inverse of editTitleText
            String editTitleTextvalue = TextViewBindingAdapter.getTextString(editTitle);
            AssignmentDetailViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelProgressDesc = viewModel.getAssignmentDetailProgressDesc();
                if (viewModelProgressDesc != null) {
                    viewModelProgressDesc.setValue(editTitleTextvalue);
                }
            }
        }
    };
    /**
     * Starts with every bit set; the constructor's invalidateAll overwrites it with 0x8 before any
     * pass reads it.
     */
    public long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated view tree and fills a 31-slot array of views; the private
     * constructor then casts each slot to its type.
     */
    public AssignmentDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 31, null, sViewsWithIds));
    }
    /**
     * Declares two observable local field slots for the two LiveData values and passes the cast
     * views to the base class. Slot 0 is kept here as rootScroll, because the base class declares
     * no field for it.
     */
    private AssignmentDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[28]
            , (androidx.core.widget.NestedScrollView) bindings[9]
            , (android.widget.Space) bindings[22]
            , (android.widget.Space) bindings[25]
            , (android.widget.Space) bindings[29]
            , (android.widget.Space) bindings[16]
            , (android.widget.Space) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[17]
            );
        this.buttonPrimary.setTag(null);
        this.buttonSecondary.setTag(null);
        this.editTitle.setTag(null);
        this.rootScroll = (androidx.core.widget.NestedScrollView) bindings[0];
        this.rootScroll.setTag(null);
        this.scrollDetail.setTag(null);
        this.textCreatedDate.setTag(null);
        this.textDeadline.setTag(null);
        this.textDescription.setTag(null);
        this.textSender.setTag(null);
        this.textPeopleLabel.setTag(null);
        this.textStatus.setTag(null);
        this.textTitle.setTag(null);
        this.textExplanation.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can find it again from that
        // view.
        setRootTag(root);
        // listeners
        mCallback2 = new app.home.module.ItemClickListener(this, 1);
        mCallback3 = new app.home.module.ItemClickListener(this, 2);
        // Runs after both listeners exist, because the full refresh it requests binds mCallback2
        // and mCallback3 to the buttons.
        invalidateAll();
    }

    /**
     * Overwrites the pending bits with 0x8 instead of adding to them. Every mask executeBindings
     * tests (0xf, 0xd, 0xe, 0xc and 0x8) contains 0x8, so the next pass rebinds every view and
     * reattaches the listeners, and no earlier pending bit is lost.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * True from the moment any change is recorded until executeBindings copies and clears the
     * bits.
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
     * Only variable id 21, the view model, belongs to this layout; any other id returns false and
     * is ignored, and a value of another type fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 21: viewModel variable id
        if (21 == variableId) {
            setViewModel((com.syvaro.skytube.ui.assignment.AssignmentDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference before setting 0x4 under the lock, so the pass that requestRebind
     * schedules sees the new model. Null is accepted; the next pass then drops both LiveData
     * registrations and binds null values.
     */
    @Override
    public void setViewModel(@Nullable com.syvaro.skytube.ui.assignment.AssignmentDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    /**
     * Slot 0 is the assignment LiveData and slot 1 the progress description. A true result makes
     * the base class request a rebind, while an unknown slot returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAssignment(fieldId);
            case 1 :
                return onChangeViewModelProgressDesc(fieldId);
        }
        return false;
    }
    /**
     * Sets 0x1, which only the 0xf and 0xd masks contain, so an assignment emission rereads type,
     * status, dates and texts but leaves the people label and editTitle untouched.
     */
    public final boolean onChangeViewModelAssignment(int fieldId) {
        // 0: any property of the observed value
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }
    /**
     * Sets 0x2, which of the view-writing masks only 0xe contains, so a new progress description
     * rewrites editTitle and nothing else.
     */
    public final boolean onChangeViewModelProgressDesc(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }

    /**
     * Copies and clears the bits in one locked step, so a change recorded while this pass runs
     * stays pending for the next pass instead of being wiped. All values are read first and the
     * views are written afterwards.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AssignmentDetailViewModel viewModel = this.mViewModel;
        AssignmentType viewModelType = null;
        boolean viewModelTypeIOTYPETOME = false;
        Assignment viewModelAssignmentValue = null;
        java.lang.String viewModelAssignmentGetStatus = null;
        java.lang.String viewModelProgressDescGet = null;
        java.lang.String viewModelAssignmentGetDescription = null;
        Date viewModelAssignmentGetCreatedDate = null;
        java.lang.String textPeopleLabelText = null;
        Date viewModelAssignmentGetDeadline = null;
        java.lang.String viewModelAssignmentGetTitle = null;
        boolean detailVisible = false;

        // Entered only when one of the four stored bits is set; bits 0x10 and above are never
        // stored in mDirtyFlags and appear only in this local copy.
        if ((dirtyFlags & 0xfL) != 0) {
            // Registers the assignment LiveData in slot 0 on every matching pass, even when it is
            // null, which drops the previous registration when the model is gone or returns a
            // different LiveData.
            if ((dirtyFlags & 0xdL) != 0) {
                LiveData<Assignment> viewModelAssignment = null;
                if (viewModel != null) {
                    // read viewModel.getAssignmentDetailType()
                    viewModelType = viewModel.getAssignmentDetailType();
                    // read viewModel.getAssignmentDetailType()==IOTYPETOME
                    viewModelTypeIOTYPETOME = viewModelType == AssignmentType.TYPE_TO_ME;
                    // read viewModel.getAssignmentDetail()
                    viewModelAssignment = viewModel.getAssignmentDetail();
                }
                updateLiveDataRegistration(0, viewModelAssignment);
                // Chooses which name textSender shows. TYPE_TO_ME adds 0x20 so the sender is read;
                // any other type, or a null model, adds 0x10 so the receiver is read. For example,
                // a new TYPE_FROM_ME model gives local bits 0x4|0x10 = 0x14, and textSender gets
                // getReceiver().
                if (viewModelTypeIOTYPETOME) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
                // The people label depends only on the model and refresh bits (0xc), not on
                // assignment emissions. TYPE_TO_ME yields the FD_Designator string; any other
                // type, or no model, yields FD_AppointedObjects.
                if ((dirtyFlags & 0xcL) != 0) {
                    dirtyFlags |= viewModelTypeIOTYPETOME ? 0x80L : 0x40L;
                    // read viewModel.getAssignmentDetailType()==IOTYPETOME ? @string/FD_Designator : @string/FD_AppointedObjects
                    textPeopleLabelText = viewModelTypeIOTYPETOME
                            ? textPeopleLabel.getResources().getString(R.string.FD_Designator)
                            : textPeopleLabel.getResources().getString(R.string.FD_AppointedObjects);
                }
                if (viewModelAssignment != null) {
                    // read viewModel.getAssignmentDetail().value
                    viewModelAssignmentValue = viewModelAssignment.getValue();
                }
                // With no current assignment, status, description, both dates and title all stay
                // null; the text views then get null text and the status helpers get a null
                // status.
                if (viewModelAssignmentValue != null) {
                    viewModelAssignmentGetStatus = viewModelAssignmentValue.getStatus();
                    viewModelAssignmentGetDescription = viewModelAssignmentValue.getDescription();
                    viewModelAssignmentGetCreatedDate = viewModelAssignmentValue.getCreatedDate();
                    viewModelAssignmentGetDeadline = viewModelAssignmentValue.getDeadline();
                    viewModelAssignmentGetTitle = viewModelAssignmentValue.getTitle();
                }
            }
            // Only a TYPE_FROM_ME assignment whose status string parses to Unconfirmed sets
            // detailVisible to false; a null model or any other type keeps the details shown.
            if ((dirtyFlags & 0xdL) != 0) {
                // hidden while an assignment sent by me is still unconfirmed
                boolean viewModelTypeIOTYPEFROMMEUnconfirmed = false;
                if (viewModel != null && viewModel.getAssignmentDetailType() == AssignmentType.TYPE_FROM_ME) {
                    Assignment currentAssignment = viewModel.getAssignmentDetail().getValue();
                    viewModelTypeIOTYPEFROMMEUnconfirmed = AssignmentStatus.Companion.valueOfFromString(
                            currentAssignment != null ? currentAssignment.getStatus() : null) == AssignmentStatus.Unconfirmed;
                }
                detailVisible = !viewModelTypeIOTYPEFROMMEUnconfirmed;
            }
            // Mask 0xe covers a progress-description emission, a new model or a refresh; this
            // block registers slot 1 and reads the current text for editTitle.
            if ((dirtyFlags & 0xeL) != 0) {
                MutableLiveData<String> viewModelProgressDesc = null;
                if (viewModel != null) {
                    // read viewModel.getAssignmentDetailProgressDesc()
                    viewModelProgressDesc = viewModel.getAssignmentDetailProgressDesc();
                }
                updateLiveDataRegistration(1, viewModelProgressDesc);
                if (viewModelProgressDesc != null) {
                    // read viewModel.getAssignmentDetailProgressDesc().value
                    viewModelProgressDescGet = viewModelProgressDesc.getValue();
                }
            }
        }
        // These values depend on 0x20 or 0x10, which only the 0xd branch adds, so a pass for 0x2
        // alone reads neither name.
        java.lang.String viewModelAssignmentGetSender = (dirtyFlags & 0x20L) != 0 && viewModelAssignmentValue != null
                ? viewModelAssignmentValue.getSender() : null;
        java.lang.String viewModelAssignmentGetReceiver = (dirtyFlags & 0x10L) != 0 && viewModelAssignmentValue != null
                ? viewModelAssignmentValue.getReceiver() : null;
        java.lang.String textSenderText = null;
        if ((dirtyFlags & 0xdL) != 0) {
            textSenderText = viewModelTypeIOTYPETOME ? viewModelAssignmentGetSender : viewModelAssignmentGetReceiver;
        }
        // Only a full refresh attaches the click listeners and the text watcher carrying
        // inverseTitleListener, so they are set once per invalidateAll rather than on every data
        // change.
        if ((dirtyFlags & 0x8L) != 0) {
            CommonBindings.bindOnClick(this.buttonPrimary, mCallback2);
            CommonBindings.bindOnClick(this.buttonSecondary, mCallback3);
            TextViewBindingAdapter.setTextWatcher(this.editTitle, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, inverseTitleListener);
        }
        // Both button labels come from the AssignmentDetailStatus picked for the type and the
        // parsed status. The primary button always gets its string; a secondary resource id of 0
        // or below empties and hides the second button, and a positive id shows it.
        if ((dirtyFlags & 0xdL) != 0) {
            AssignmentDetailViewModel.AssignmentDetailStatus.Companion detailStatusCompanion = AssignmentDetailViewModel.AssignmentDetailStatus.Companion;
            AssignmentStatus.Companion statusCompanion = AssignmentStatus.Companion;
            int primaryTextRes = detailStatusCompanion.fromTypeAndStatus(viewModelType, statusCompanion.valueOfFromString(viewModelAssignmentGetStatus)).getPrimaryTextRes();
            this.buttonPrimary.setText(this.buttonPrimary.getContext().getString(primaryTextRes));
            int secondaryTextRes = detailStatusCompanion.fromTypeAndStatus(viewModelType, statusCompanion.valueOfFromString(viewModelAssignmentGetStatus)).getSecondaryTextRes();
            this.buttonSecondary.setText(secondaryTextRes > 0 ? this.buttonSecondary.getContext().getString(secondaryTextRes) : "");
            this.buttonSecondary.setVisibility(secondaryTextRes > 0 ? View.VISIBLE : View.GONE);
            // A null date is skipped rather than written, so the view keeps whatever date text it
            // showed before.
            if (viewModelAssignmentGetCreatedDate != null) {
                this.textCreatedDate.setText(DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_TIME_SLASH,
                        viewModelAssignmentGetCreatedDate));
            }
            if (viewModelAssignmentGetDeadline != null) {
                this.textDeadline.setText(DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_TIME_SLASH,
                        viewModelAssignmentGetDeadline));
            }
            TextViewBindingAdapter.setText(this.textDescription, viewModelAssignmentGetDescription);
            TextViewBindingAdapter.setText(this.textSender, textSenderText);
            AssignmentBindings.bindStatusBackground(this.textStatus, viewModelAssignmentGetStatus);
            AssignmentBindings.bindStatusText(this.textStatus, viewModelAssignmentGetStatus,
                    this.textStatus.getResources().getStringArray(R.array.assignment_status));
            TextViewBindingAdapter.setText(this.textTitle, viewModelAssignmentGetTitle);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.editTitle, viewModelProgressDescGet);
        }
        // 0xd covers an assignment emission, a new model or a full refresh.
        if ((dirtyFlags & 0xdL) != 0) {
            // detailVisible keeps its false default on passes without 0xd, but this block is
            // skipped on those passes too, so the default never reaches the views.
            CommonBindings.setVisibleGone(this.scrollDetail, detailVisible);
            CommonBindings.setVisibleGone(this.textExplanation, detailVisible);
        }
        // Tested with 0xc, the same mask under which the label text was computed, so an assignment
        // emission alone never writes the null default into the label.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.textPeopleLabel, textPeopleLabelText);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // Both cases read the model and the current assignment at click time rather than values
        // from the last pass, so the action follows the latest status; with no model the click
        // does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                AssignmentDetailViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // read viewModel.getAssignmentDetail().value
                    Assignment viewModelAssignmentValue = viewModel.getAssignmentDetail().getValue();
                    viewModel.handleAction(AssignmentDetailViewModel.AssignmentDetailStatus.Companion.fromTypeAndStatus(viewModel.getAssignmentDetailType(),
                            AssignmentStatus.Companion.valueOfFromString(viewModelAssignmentValue != null ? viewModelAssignmentValue.getStatus() : null)).getPrimaryAction());
                }
                break;
            }
            // Uses the same lookup as the primary case but runs the secondary action; a missing
            // assignment passes a null status string to valueOfFromString.
            case 2: {
                AssignmentDetailViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    Assignment viewModelAssignmentValue = viewModel.getAssignmentDetail().getValue();
                    viewModel.handleAction(AssignmentDetailViewModel.AssignmentDetailStatus.Companion.fromTypeAndStatus(viewModel.getAssignmentDetailType(),
                            AssignmentStatus.Companion.valueOfFromString(viewModelAssignmentValue != null ? viewModelAssignmentValue.getStatus() : null)).getSecondaryAction());
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.getAssignmentDetail()
        flag 1 (0x2L): viewModel.getAssignmentDetailProgressDesc()
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.getAssignmentDetailType()!=IOTYPETOME ? viewModel.getAssignmentDetail().value.receiver
        flag 5 (0x20L): viewModel.getAssignmentDetailType()==IOTYPETOME ? viewModel.getAssignmentDetail().value.sender
        flag 6 (0x40L): viewModel.getAssignmentDetailType()!=IOTYPETOME ? @string/FD_AppointedObjects
        flag 7 (0x80L): viewModel.getAssignmentDetailType()==IOTYPETOME ? @string/FD_Designator
    flag mapping end*/
}
