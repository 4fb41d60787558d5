/*
 * Click listener that binds a fixed list position to a handler; each click forwards that stored
 * position and the clicked view to onItemClick.
 */
package app.home.module;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    public final ItemClickHandler handler;
    public final int position;

    public ItemClickListener(ItemClickHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    public interface ItemClickHandler {
        public void onItemClick(int position, View view);
    }

    @Override
    public void onClick(View view) {
        handler.onItemClick(position, view);
    }
}
