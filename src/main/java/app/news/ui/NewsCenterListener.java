/*
 * Callback for a click on a single news center item.
 */
package app.news.ui;

import com.syvaro.skytube.data.model.NewsCenter;

public interface NewsCenterListener {
    public void onItemClick(NewsCenter newsCenter);
}
