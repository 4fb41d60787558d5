package app.home.grid;

import android.view.View;

import i.l.a.a;

/**
 * Returning true consumes the long press, so no ordinary click follows it.
 */
public final class LongClickCallback implements View.OnLongClickListener {
    public final a callback;

    @Override
    public final boolean onLongClick(View view) {
        // The callback runs synchronously on the view's thread.
        callback.invoke();
        return true;
    }


    public LongClickCallback(a callback) {
        this.callback = callback;
    }
}
