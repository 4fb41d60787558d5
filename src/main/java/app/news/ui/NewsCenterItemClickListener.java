package app.news.ui;

import android.view.View;

import com.syvaro.skytube.data.model.NewsCenter;
import com.syvaro.skytube.ui.newsCenter.NewsCenterAdapter;

/**
 * The item is fixed when the listener is created, at each bind of the row.
 */
public final class NewsCenterItemClickListener implements View.OnClickListener {
    public final NewsCenter newsCenter;
    public final NewsCenterAdapter adapter;


    @Override
    public final void onClick(View view) {
        // The row's own item, so a row that moved without a rebind still opens what it shows.
        adapter.getOnNewsCenterClickListener().invoke(newsCenter);
    }

    public NewsCenterItemClickListener(NewsCenterAdapter adapter, NewsCenter newsCenter) {
        this.adapter = adapter;
        this.newsCenter = newsCenter;
    }
}
