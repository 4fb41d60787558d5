/*
 * Data binding adapter behind the postNoteStatusIsUnread attribute. It passes a null typeface with
 * style 1 (bold) or 0 (normal), so only the style of the default family changes.
 */
package app.postnote;

import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class PostNoteBindingAdapters {
    @BindingAdapter("postNoteStatusIsUnread")
    public static final void applyUnreadStyle(TextView textView, boolean isUnread) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        // Unread notes are shown in bold
        textView.setTypeface(null, isUnread ? 1 : 0);
    }
}
