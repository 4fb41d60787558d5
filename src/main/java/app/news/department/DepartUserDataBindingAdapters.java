/*
 * Binds a news department user value into an EditText, with a fallback text when the value is
 * null.
 */
package app.news.department;

import android.widget.EditText;

import androidx.databinding.BindingAdapter;

public final class DepartUserDataBindingAdapters {

    @BindingAdapter({ "newsDepartUserDataEmptyText", "newsDepartUserData" })
    public static final void bindUserData(EditText editView, String emptyText, String data) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(editView, "editView");
        // Only null selects the fallback; an empty string is shown as it is.
        editView.setText(data != null ? data : emptyText);
    }
}
