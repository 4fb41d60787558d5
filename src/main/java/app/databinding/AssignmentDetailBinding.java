/*
 * Declares typed fields for the views of the assignment detail screen and a bindable slot for its
 * AssignmentDetailViewModel, leaving the storing of that model and all rebinding logic to a
 * concrete subclass. A caller gets the binding from inflate, which returns the generated binding
 * for the layout, then passes a model to setViewModel; getViewModel hands back the same reference.
 * Three getters expose the message edit field and the two content layouts under names that differ
 * from their fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class AssignmentDetailBinding extends androidx.databinding.ViewDataBinding {
    public static final int DEFAULT_FLAG;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView textSender;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView textDescription;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView textTitle;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView textExplanation;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView textStatus;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollDetail;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView textDeadline;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView textCreatedDate;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView textPeopleLabel;
    @NonNull
    public final android.widget.Button buttonPrimary;
    @NonNull
    public final android.widget.Button buttonSecondary;
    @NonNull
    public final android.widget.LinearLayout llAssignmentMessageContent;
    /**
     * Null until a model is set; the implementation checks it for null before reading it, both
     * during rebind passes and when a button is clicked.
     */
    @Bindable
    public com.syvaro.skytube.ui.assignment.AssignmentDetailViewModel mViewModel;
    @NonNull
    public final android.widget.LinearLayout llContent;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText editTitle;

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * Receives every mapped view of the layout, including guidelines, spaces, background views and
     * four label views, but stores only the two buttons, the edit field, the two linear layouts,
     * the scroll view and the text views whose content is bound.
     */
    public AssignmentDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button buttonPrimary, android.widget.Button buttonSecondary
        , androidx.appcompat.widget.AppCompatEditText editTitle
        , androidx.constraintlayout.widget.Guideline gAssignmentDetailLabelEnd
        , androidx.constraintlayout.widget.Guideline gAssignmentDetailLabelStart
        , android.widget.LinearLayout llAssignmentMessageContent
        , android.widget.LinearLayout llContent
        , androidx.core.widget.NestedScrollView scrollDetail
        , android.widget.Space spaceAppointedDate
        , android.widget.Space spaceDeadline
        , android.widget.Space spaceExplanation
        , android.widget.Space spacePeople
        , android.widget.Space spaceTitle
        , androidx.appcompat.widget.AppCompatTextView textCreatedDate
        , androidx.appcompat.widget.AppCompatTextView textDeadline
        , androidx.appcompat.widget.AppCompatTextView textAppointedDateLabel
        , androidx.appcompat.widget.AppCompatTextView textDeadlineLabel
        , androidx.appcompat.widget.AppCompatTextView textExplanationLabel
        , androidx.appcompat.widget.AppCompatTextView textTitleLabel
        , androidx.appcompat.widget.AppCompatTextView textDescription
        , androidx.appcompat.widget.AppCompatTextView textSender
        , androidx.appcompat.widget.AppCompatTextView textPeopleLabel
        , androidx.appcompat.widget.AppCompatTextView textStatus
        , androidx.appcompat.widget.AppCompatTextView textTitle
        , androidx.appcompat.widget.AppCompatTextView textExplanation
        , android.view.View vBgAssignmentDetailAppointedDate
        , android.view.View vBgAssignmentDetailDeadline
        , android.view.View vBgAssignmentDetailExplanation
        , android.view.View vBgAssignmentDetailPeople
        , android.view.View vBgAssignmentDetailTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonPrimary = buttonPrimary;
        this.buttonSecondary = buttonSecondary;
        this.editTitle = editTitle;
        this.llAssignmentMessageContent = llAssignmentMessageContent;
        this.llContent = llContent;
        this.scrollDetail = scrollDetail;
        this.textCreatedDate = textCreatedDate;
        this.textDeadline = textDeadline;
        this.textDescription = textDescription;
        this.textSender = textSender;
        this.textPeopleLabel = textPeopleLabel;
        this.textStatus = textStatus;
        this.textTitle = textTitle;
        this.textExplanation = textExplanation;
    }
    /**
     * The implementation stores the model in mViewModel, marks it dirty and schedules a rebind, so
     * views change on the next pass rather than during this call.
     */
    public abstract void setViewModel(@Nullable com.syvaro.skytube.ui.assignment.AssignmentDetailViewModel viewModel);

    /**
     * Returns editTitle, the field the implementation binds two-way to the model's progress
     * description; the getter name differs from the field name.
     */
    @NonNull
    public androidx.appcompat.widget.AppCompatEditText getEtAssignmentMessage() {
        return editTitle;
    }

    /**
     * Exposes the message area container under a getter name of its own; the field itself is
     * public as well.
     */
    @NonNull
    public android.widget.LinearLayout getLayoutMessageContent() {
        return llAssignmentMessageContent;
    }

    @NonNull
    public android.widget.LinearLayout getLayoutContent() {
        return llContent;
    }

    /**
     * Returns the reference last stored by setViewModel, or null before any model has been set.
     */
    @Nullable
    public com.syvaro.skytube.ui.assignment.AssignmentDetailViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Inflates fragment_assignment_detail through DataBindingUtil, which creates the generated
     * binding for that layout; with attachToRoot false, root only supplies layout parameters and
     * the new view is not added to it.
     */
    @NonNull
    public static AssignmentDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.syvaro.skytube.R.layout.fragment_assignment_detail, root, attachToRoot);
    }
}
