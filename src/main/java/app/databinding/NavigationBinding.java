/*
 * Holds the navigation screen's views: the bottom navigation bar, the container layout and the
 * nested binding for the included network error layout. The subclass constructor passes them all
 * in, and the binding component, root and local field count go on to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class NavigationBinding extends ViewDataBinding {
    @NonNull
    public final BottomNavigationView bottomNavigation;
    @NonNull
    public final ItemLabelBinding networkErrorBinding;
    @NonNull
    public final LinearLayout container;

    public NavigationBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout container, BottomNavigationView bottomNavigation, ItemLabelBinding networkErrorBinding) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.bottomNavigation = bottomNavigation;
        this.networkErrorBinding = networkErrorBinding;
    }
}
