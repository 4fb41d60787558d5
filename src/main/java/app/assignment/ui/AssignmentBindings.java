/*
 * Data-binding adapters that turn an assignment status string into an integer with
 * AssignmentStatus.Companion.fromStatus, used as an index into a label array and as a background
 * drawable level.
 */
package app.assignment.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.syvaro.skytube.data.model.AssignmentStatus;

import org.jetbrains.annotations.NotNull;

public final class AssignmentBindings {
    @BindingAdapter({"assignmentStatusString", "assignmentStatusEntries"})
    public static final void bindStatusText(@NotNull TextView tv, String status, String[] entries) {
        // The integer from fromStatus indexes entries directly, so the array's order must match
        // the status codes and cover each of them.
        tv.setText(entries[AssignmentStatus.Companion.fromStatus(status)]);
    }

    @BindingAdapter({"assignmentStatus"})
    public static final void bindStatusBackground(@NotNull View view, String status) {
        Drawable background = view.getBackground();
        // The view needs a background set in its layout, because its level is changed in place.
        background.setLevel(AssignmentStatus.Companion.fromStatus(status));
    }
}
