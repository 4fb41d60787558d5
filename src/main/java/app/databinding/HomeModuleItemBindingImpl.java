package app.databinding;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.R;
import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.data.model.ModuleData;
import com.syvaro.skytube.data.model.ScaleType;
import com.syvaro.skytube.model.GridItem;
import com.syvaro.skytube.ui.common.CommonBindings;
import com.syvaro.skytube.ui.home.HomeViewModel;
import com.syvaro.skytube.utils.DragItemAnimator;

import java.util.Map;

import app.home.module.ItemClickListener;
import app.home.module.ModuleClickAction;
import app.home.grid.DragAnimations;
import app.home.grid.LongClickCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Binds a ModuleData to a home grid item. Clicks come through ItemClickListener (id 1) and long
 * clicks through ModuleClickAction (id 2).
 */
public class HomeModuleItemBindingImpl extends HomeModuleItemBinding
        implements ItemClickListener.ItemClickHandler,
        ModuleClickAction.ModuleHost {

    @Nullable
    public final android.view.View.OnClickListener clickListener;

    @Nullable
    public final Function0<Unit> longClickAction;

    public long dirtyFlags = -1L;

    /**
     * The null index map means all four views are found through binding tags, in slots 0 to 3.
     */
    public HomeModuleItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view,
                ViewDataBinding.mapBindings(
                        bindingComponent,
                        view,
                        4,
                        null,
                        null));
    }

    private HomeModuleItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {

        super(bindingComponent, view,
                0,
                (ImageView) bindings[1],
                (RelativeLayout) bindings[0],
                (TextView) bindings[2],
                (TextView) bindings[3]);

        iconView.setTag(null);
        itemContainer.setTag(null);
        titleView.setTag(null);
        unreadBadge.setTag(null);
        setRootTag(view);
        // listeners
        this.clickListener = new ItemClickListener(this, 1);
        // Both listeners are created once. They are attached only on a full rebind, and clicks
        // read the current variables when they happen.
        this.longClickAction =
                new ModuleClickAction(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is a full rebind. A view model change alone (0x2) runs no block, because
            // onItemClick reads homeViewModel when the click happens.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        var variableSet = true;

        if (11 == variableId) {
            setModuleData(
                    (ModuleData) variable
            );
        } else if (20 == variableId) {
            setHomeViewModel((HomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModuleData(@Nullable ModuleData moduleData) {
        this.moduleData = moduleData;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setHomeViewModel(@Nullable HomeViewModel homeViewModel) {
        this.homeViewModel = homeViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final ModuleData module = this.moduleData;

        int imageId = 0;
        int textId = 0;
        int state = 0;

        // A null module leaves state at 0, which hides the badge.
        if ((dirtyFlags & 0x5) != 0L && module != null) {
            state = module.getUnreadCount();
            textId = module.getTitleResourceId();
            imageId = module.getIconResourceId();
        }

        if ((dirtyFlags & 0x5) != 0L) {
            ImageView imageView = iconView;
            // An icon id of -1 leaves the current image unchanged.
            if (imageId != -1) {
                imageView.setImageResource(imageId);
            }
            // A null module leaves textId at 0, which is no resource.
            if (textId != 0) {
                titleView.setText(textId);
            } else {
                titleView.setText(null);
            }

            TextView badge = unreadBadge;
            DragItemAnimator itemAnimator = DragAnimations.animator;
            // -1 shows an empty badge, 0 hides it
            if (state != -1) {
                if (state != 0) {
                    badge.setVisibility(View.VISIBLE);
                    // Counts above 99 are capped. For example, 150 shows "99+".
                    badge.setText(state > 99 ? "99+" : String.valueOf(state));
                } else {
                    badge.setVisibility(View.GONE);
                }
            } else {
                badge.setVisibility(View.VISIBLE);
            }

            Context context;
            int backgroundId;
            // Counts below 99, including -1, use the normal background. 99 and above use the wider
            // badge and the "more" background, so 99 shows "99" on the wide badge.
            if (state < 99) {
                int widthDimenId;
                if (state == -1) {
                    // The -1 badge gets the same dimension for both height and width.
                    badge.getLayoutParams().height =
                            (int) badge.getResources().getDimension(R.dimen.item_home_unread_number_text_size);
                    widthDimenId = R.dimen.item_home_unread_number_text_size;
                } else {
                    widthDimenId = R.dimen.item_home_unread_number_text_length;
                }
                badge.getLayoutParams().width = (int) badge.getResources().getDimension(widthDimenId);
                context = badge.getContext();
                backgroundId = R.drawable.item_home_border_unread;
            } else {
                badge.getLayoutParams().width = (int) badge.getResources()
                        .getDimension(R.dimen.item_home_unread_more_number_text_length);
                context = badge.getContext();
                backgroundId = R.drawable.item_home_border_more_unread;
            }
            badge.setBackground(ContextCompat.getDrawable(context, backgroundId));
        }

        // Runs only on a full rebind, so the listeners are set once per invalidateAll.
        if ((dirtyFlags & 0x4L) != 0L) {
            CommonBindings.bindOnClick(
                    itemContainer,
                    clickListener
            );
            View container = itemContainer;
            DragItemAnimator itemAnimator = DragAnimations.animator;
            container.setOnLongClickListener(new LongClickCallback(longClickAction));
        }
    }

    /**
     * Does nothing without a view model. If one is set, moduleData must be set too, because it is
     * read without a null check.
     */
    @Override
    public final void onItemClick(
            int position,
            View view
    ) {
        final ModuleData module = this.moduleData;
        final HomeViewModel viewModel = this.homeViewModel;

        if (viewModel != null) {
            boolean isRegulatedGridItemType = true;
            GridItem.HomeGridItemType type =
                    module.getHomeGridItemType();
            if (type != null) {
                // grid items, by ordinal, that need their time scale to be set
                switch (type.ordinal()) {
                    // Ordinals 8 and 9 need a LeaveForm time scale.
                    case 8:
                    case 9:
                        Map<String, Integer> map =
                                viewModel
                                        .preferencesHelper.getTimescale();
                        Integer getValFromMap = map.get(
                                ScaleType.LeaveForm
                                        .name()
                        );
                        // A missing key is treated the same as -1, which means not configured.
                        if (getValFromMap == null) {
                            getValFromMap = -1;
                        }
                        if (getValFromMap == -1) {
                            isRegulatedGridItemType = false;
                        }
                        break;
                    // Ordinal 10 needs an Overtime time scale.
                    case 10:
                        map = viewModel
                                .preferencesHelper
                                .getTimescale();
                        getValFromMap = map.get(
                                ScaleType.Overtime
                                        .name()
                        );
                        if (getValFromMap == null) {
                            getValFromMap = -1;
                        }

                        if (getValFromMap == -1) {
                            isRegulatedGridItemType = false;
                        }
                        break;
                    // Ordinals 11 and 12 need a Schedule time scale.
                    case 11:
                    case 12:
                        map = viewModel
                                .preferencesHelper
                                .getTimescale();
                        getValFromMap = map.get(
                                ScaleType.Schedule
                                        .name()
                        );
                        if (getValFromMap == null) {
                            getValFromMap = -1;
                        }
                        if (getValFromMap == -1) {
                            isRegulatedGridItemType = false;
                        }
                        break;
                    // Ordinal 14 needs both LeaveForm and Overtime. If either is missing or -1,
                    // the item counts as not regulated.
                    case 14:
                        map = viewModel
                                .preferencesHelper
                                .getTimescale();
                        getValFromMap = map.get(
                                ScaleType.LeaveForm
                                        .name()
                        );
                        if (getValFromMap == null) {
                            getValFromMap = -1;
                        }
                        if (getValFromMap != -1) {
                            map = viewModel
                                    .preferencesHelper
                                    .getTimescale();
                            getValFromMap = map.get(
                                    ScaleType.Overtime
                                            .name()
                            );
                            if (getValFromMap == null) {
                                getValFromMap = -1;
                            }
                            if (getValFromMap != -1) {
                                isRegulatedGridItemType = true;
                                break;
                            }
                        }
                        isRegulatedGridItemType = false;
                        break;
                    default:
                        break;
                }
            }
            // A missing time scale shows the invalid time scale dialog instead of navigating.
            if (!isRegulatedGridItemType) {
                final Function0<Unit> timescaleDialogCallback =
                        viewModel.showInvalidTimeScaleDialog;
                timescaleDialogCallback.invoke();
            }
            if (isRegulatedGridItemType) {
                // The version check comes before any navigation. A needed update shows the new
                // version dialog and stops there.
                boolean needsUpdate =
                        (
                                type
                                        .getModelVersion()
                        )
                                .isNeedUpdate(
                                        TubeApp
                                                .Companion
                                                .getAppContext()
                                );
                // StayFun and BrivoTiaWebBanking have their own callbacks. Every other type is
                // passed to switchFragment.
                GridItem.HomeGridItemType gridItemType =
                        GridItem.HomeGridItemType.StayFun;
                if (needsUpdate) {
                    final Function0<Unit> newVersionDialogCallback =
                            viewModel.showNewVersionDialog;
                    newVersionDialogCallback.invoke();
                    return;
                }
                if (type == gridItemType) {
                    final Function0<Unit> stayFunCallback =
                            viewModel.showToStayFun;
                    stayFunCallback.invoke();
                    return;
                }
                if (type == GridItem
                        .HomeGridItemType
                        .BrivoTiaWebBanking) {
                    final Function0<Unit> feiWebBankCallback =
                            viewModel.showToFeiWebBank;
                    feiWebBankCallback.invoke();
                } else {
                    Function1<GridItem.HomeGridItemType, Unit> callback =
                            viewModel.switchFragment;
                    callback.invoke(type);
                }
            }
        }
    }
}
