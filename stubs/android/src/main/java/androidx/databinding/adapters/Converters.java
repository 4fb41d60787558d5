/*
 * Stand-in for androidx.databinding.adapters.Converters of the data-binding adapters library
 * (androidx.databinding:databinding-adapters), which no registry serves: a color given where a
 * drawable is bound becomes a ColorDrawable.
 */
package androidx.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

public class Converters {

    private Converters() {
    }

    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
