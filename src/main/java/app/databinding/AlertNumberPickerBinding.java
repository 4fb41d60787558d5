/*
 * Holds the two views of a number-picker dialog layout, a NumberPicker and a title text view, as
 * final fields set once by the constructor; AlertNumberPickerBindingImpl locates them and passes
 * them in.
 */
package app.databinding;

import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class AlertNumberPickerBinding extends ViewDataBinding {

    /**
     * Zero, matching the 0 the subclass passes as the third constructor argument, so no observable
     * fields are tracked.
     */
    public static final int LOCAL_FIELD_COUNT;

    @NonNull
    public final NumberPicker numberPicker;

    @NonNull
    public final AppCompatTextView titleView;

    static {
        LOCAL_FIELD_COUNT = 0;
    }

    public AlertNumberPickerBinding(
            Object object,
            View root,
            int fieldId,
            NumberPicker numberPicker,
            AppCompatTextView textView
    ) {
        super(
                object,
                root,
                fieldId
        );
        this.numberPicker = numberPicker;
        titleView = textView;
    }
}
