/*
 * Runs a Kotlin no-argument function on each long press of a view.
 */
package app.home.grid;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class LongClickCallback implements View.OnLongClickListener {
    public final Function0 callback;

    @Override
    public final boolean onLongClick(View view) {
        callback.invoke();
        // Returning true marks the long press as consumed, so no ordinary click follows it.
        return true;
    }


    public LongClickCallback(Function0 callback) {
        this.callback = callback;
    }
}
