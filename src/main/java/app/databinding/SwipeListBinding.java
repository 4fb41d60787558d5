/*
 * Abstract base for the swipe list layout binding; its constructor hands the binding component,
 * root and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.view.BaseSwipeRefreshLayout;

public abstract class SwipeListBinding extends ViewDataBinding {
    public SwipeListBinding(Object bindingComponent, View root, int localFieldCount, AppCompatButton reloadButton, BaseSwipeRefreshLayout swipeLayout, ListView listView) {
        super(bindingComponent, root, localFieldCount);
    }
}
