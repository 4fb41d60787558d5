/*
 * Declares the view references and the bindable view model for the add-post-note form, so a screen
 * can reach its buttons, message field, date text and receiver text without looking them up. A
 * concrete subclass finds the inflated views and passes them to the constructor in a fixed order.
 * It also implements setViewModel to store the model and schedule a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.ui.postNote.AddPostNoteViewModel;

public abstract class AddPostNoteBinding extends ViewDataBinding {
    public static final int layoutVersion = 0;

    @NonNull
    public final Button cancelButton;
    @Bindable
    public AddPostNoteViewModel viewModel;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final ConstraintLayout receiverLayout;
    @NonNull
    public final AppCompatTextView dateText;
    @NonNull
    public final AppCompatEditText messageEdit;
    @NonNull
    public final AppCompatTextView receiverText;

    /**
     * Arguments are matched by position: btn becomes the cancel button, btn2 the confirm button,
     * actv the date text and actv4 the receiver text.
     */
    public AddPostNoteBinding(Object obj, View view, int i, Button btn, Button btn2, ConstraintLayout cl, AppCompatEditText acet, AppCompatImageView aciv, AppCompatTextView actv, AppCompatTextView actv2, AppCompatTextView actv3, AppCompatTextView actv4, AppCompatTextView acetv) {
        super(obj, view, i);
        this.cancelButton = btn;
        this.confirmButton = btn2;
        this.receiverLayout = cl;
        this.messageEdit = acet;
        this.dateText = actv;
        this.receiverText = actv4;
    }

    /**
     * Returns the same view as confirmButton, so "submit" and "confirm" name one button.
     */
    @NonNull
    public Button getBtnAddPostNoteSubmit() {
        return confirmButton;
    }

    /**
     * Returns the same view as cancelButton.
     */
    @NonNull
    public Button getBtnAddPostNoteCancel() {
        return cancelButton;
    }

    public abstract void setViewModel(@Nullable AddPostNoteViewModel addPostNoteViewModel);
}
