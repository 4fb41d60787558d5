/*
 * Holds the single title text view of a spinner item layout as a final field set once by the
 * constructor; SpinnerItemTitleBindingImpl locates it and passes it in, and no observable fields
 * are tracked.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class SpinnerItemTitleBinding extends ViewDataBinding {
    public static final int LOCAL_FIELD_COUNT;

    @NonNull
    public final AppCompatTextView titleView;

    static {
        LOCAL_FIELD_COUNT = 0;
    }

    public SpinnerItemTitleBinding(
            Object object,
            View root,
            int localFieldCount,
            AppCompatTextView titleViewTextView
    ) {
        super(object,
                root,
                localFieldCount
        );
        titleView = titleViewTextView;
    }
}
