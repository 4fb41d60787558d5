/*
 * Stand-in for androidx.databinding.adapters.ViewBindingAdapter of the data-binding adapters library
 * (androidx.databinding:databinding-adapters), which no registry serves: the background setter the
 * bindings call.
 */
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {

    private ViewBindingAdapter() {
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
