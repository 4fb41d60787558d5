/*
 * Abstract data-binding base for the news center list screen. It holds a swipe-refresh container,
 * an action button and a RecyclerView. It declares two bindable variables, a header listener and
 * an item view model, whose setters subclasses implement. The static inflate method creates an
 * instance from the news center layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.news.ui.NewsCenterListener;
import app.news.ui.NewsCenterListViewModel;

import com.syvaro.skytube.view.BaseSwipeRefreshLayout;

public abstract class NewsListBaseBinding extends ViewDataBinding {
    @Bindable
    public NewsCenterListener headerViewModel;
    @Bindable
    public NewsCenterListViewModel itemViewModel;
    @NonNull
    public final BaseSwipeRefreshLayout refreshLayout;
    @NonNull
    public final AppCompatButton actionButton;
    @NonNull
    public final RecyclerView recyclerView;

    public NewsListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BaseSwipeRefreshLayout refreshLayout
        , AppCompatButton actionButton
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
        this.actionButton = actionButton;
        this.recyclerView = recyclerView;
    }
    public abstract void setHeaderViewModel(@Nullable NewsCenterListener headerViewModel);

    public abstract void setItemViewModel(@Nullable NewsCenterListViewModel itemViewModel);

    public static final int LAYOUT_INDEX = 0;

    @NonNull
    public static NewsListBaseBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.syvaro.skytube.R.layout.fragment_news_center, root, attachToRoot);
    }
}
