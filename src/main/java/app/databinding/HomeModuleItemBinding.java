/*
 * Declares the binding for a home screen module item: four views fixed at construction, plus two
 * @Bindable variables, a ModuleData and a HomeViewModel, each paired with an abstract setter for a
 * subclass to implement. LOCAL_FIELD_COUNT is zero, so no observable fields are tracked.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.data.model.ModuleData;
import com.syvaro.skytube.ui.home.HomeViewModel;

public abstract class HomeModuleItemBinding extends ViewDataBinding {

    public static final int LOCAL_FIELD_COUNT;

    @Bindable
    public ModuleData moduleData;

    @Bindable
    public HomeViewModel homeViewModel;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final RelativeLayout itemContainer;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView unreadBadge;

    static {
        LOCAL_FIELD_COUNT = 0;
    }

    /**
     * The third argument goes to ViewDataBinding as its local field count; the views arrive
     * already located, in the order icon, container, title, badge.
     */
    public HomeModuleItemBinding(
            Object object,
            View root,
            int localFieldId,
            ImageView imageView,
            RelativeLayout relativeLayout,
            TextView titleViewTextView,
            TextView unreadBadgeTextView
    ) {
        super(object,
                root,
                localFieldId);
        iconView = imageView;
        itemContainer = relativeLayout;
        titleView = titleViewTextView;
        unreadBadge = unreadBadgeTextView;
    }

    public abstract void setModuleData(@Nullable ModuleData moduleData);

    public abstract void setHomeViewModel(@Nullable HomeViewModel homeViewModel);
}
