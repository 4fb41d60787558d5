package app.news.ui;

import android.view.View;

import com.syvaro.skytube.ui.newsCenter.NewsCenterAdapter;

/**
 * The position is fixed when the listener is created.
 */
public final class NewsCenterItemClickListener implements View.OnClickListener {
    public final int position;
    public final NewsCenterAdapter adapter;


    @Override
    public final void onClick(View view) {
        // If the adapter's data changes before the tap, this still looks up the old position.
        adapter.getOnNewsCenterClickListener().invoke(adapter.getCurrentList().get(position));
    }

    public NewsCenterItemClickListener(NewsCenterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
