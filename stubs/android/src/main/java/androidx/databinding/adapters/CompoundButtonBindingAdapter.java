/*
 * Stand-in for androidx.databinding.adapters.CompoundButtonBindingAdapter of the data-binding adapters
 * library (androidx.databinding:databinding-adapters), which no registry serves: the checked-state
 * setter, which leaves an equal state alone so no change listener fires for it.
 */
package androidx.databinding.adapters;

import android.widget.CompoundButton;

public class CompoundButtonBindingAdapter {

    private CompoundButtonBindingAdapter() {
    }

    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
