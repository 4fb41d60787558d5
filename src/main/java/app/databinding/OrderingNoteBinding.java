/*
 * Declares the views of the ordering-note layout that a subclass finds and passes in: a cancel
 * button, a confirm button and the note edit field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;

public abstract class OrderingNoteBinding extends ViewDataBinding {
    public static final int layoutVersion = 0;

    @NonNull
    public final AppCompatButton cancelButton;
    @NonNull
    public final AppCompatButton confirmButton;
    @NonNull
    public final AppCompatEditText noteEdit;

    /**
     * The buttons are matched by position: acb is cancel and acb2 is confirm.
     */
    public OrderingNoteBinding(Object obj, View view, int i, AppCompatButton acb, AppCompatButton acb2, AppCompatEditText et, View v) {
        super(obj, view, i);
        this.cancelButton = acb;
        this.confirmButton = acb2;
        this.noteEdit = et;
    }
}
