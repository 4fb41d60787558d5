/*
 * Abstract data-binding base for the ordering screen. It keeps typed, final references to fourteen
 * views: eight text views (two used as buttons), two recycler lists, two constraint containers, a
 * linear layout and one image view. It also holds one bindable OrderingViewModel. A subclass hands
 * every view to the constructor by position, and the constructor sets up ViewDataBinding with the
 * binding component, root and local field count before storing the views. How the view model is
 * stored and bound is left to the subclass's setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syvaro.skytube.ui.newsCenter.ordering.OrderingViewModel;

/**
 * Base binding for the ordering layout. The view model is its only bindable variable.
 */
public abstract class FragmentOrderingBinding extends ViewDataBinding {

    /**
     * A blank static final must be assigned exactly once, which the static block below does; its
     * value is zero.
     */
    public static final int LOCAL_FIELD_COUNT;

    /**
     * Assigned by the implementation's setViewModel.
     */
    @Bindable
    public OrderingViewModel viewModel;

    @NonNull
    public final LinearLayout llOrderingPayerNameLinearLayout;

    @NonNull
    public final AppCompatImageView imgOrderingShopScore;

    @NonNull
    public final AppCompatTextView btnOrderingCancel;

    @NonNull
    public final AppCompatTextView btnOrderingSend;
    @NonNull
    public final AppCompatTextView txtOrderingPayerHint;
    @NonNull
    public final AppCompatTextView txtOrderingContent;
    @NonNull
    public final AppCompatTextView txtOrderingDate;
    @NonNull
    public final AppCompatTextView txtOrderingPayerName;
    @NonNull
    public final AppCompatTextView txtOrderingShopName;
    @NonNull
    public final AppCompatTextView txtOrderingTitle;

    /**
     * Both RecyclerView parameters share a type, so swapping rvMyOrderItem and
     * rvOrderingDetailListContainer in a subclass's call still compiles but makes each field refer
     * to the other list.
     */
    @NonNull
    public final RecyclerView rvMyOrderItem;

    @NonNull
    public final ConstraintLayout clOrderingPayer;

    @NonNull
    public final RecyclerView rvOrderingDetailListContainer;

    @NonNull
    public final ConstraintLayout clOrderingAddProduct;

    static {
        LOCAL_FIELD_COUNT = 0;
    }

    /**
     * The parameter order must match the slot casts in the implementation. arrowImageView and
     * secondImageView are accepted but never stored.
     */
    public FragmentOrderingBinding(
            Object dataBinding,
            View root,
            int localFieldCount,
            AppCompatTextView btnOrderingCancel,
            AppCompatTextView btnOrderingSend,
            ConstraintLayout clOrderingPayer,
            ConstraintLayout clOrderingAddProduct,
            AppCompatImageView arrowImageView,
            AppCompatImageView secondImageView,
            AppCompatImageView destinationImageView,
            LinearLayout llOrderingPayerNameLinearLayout,
            RecyclerView rvMyOrderItem,
            RecyclerView rvOrderingDetailListContainer,
            AppCompatTextView txtOrderingPayerHint,
            AppCompatTextView txtOrderingContent,
            AppCompatTextView txtOrderingDate,
            AppCompatTextView txtOrderingPayerName,
            AppCompatTextView txtOrderingShopName,
            AppCompatTextView txtOrderingTitle
    ) {
        // Java requires the super call first, so the final fields below are written only after
        // ViewDataBinding has been set up with the same root and local field count.
        super(dataBinding,
                root,
                localFieldCount
        );
        // Each final field must be assigned exactly once on every path through this constructor,
        // so leaving one out is a compile error rather than a null at run time.
        this.btnOrderingCancel = btnOrderingCancel;
        this.btnOrderingSend = btnOrderingSend;
        this.clOrderingPayer = clOrderingPayer;
        this.clOrderingAddProduct = clOrderingAddProduct;
        // Of the three image views passed in, only destinationImageView is kept, exposed as
        // imgOrderingShopScore.
        this.imgOrderingShopScore = destinationImageView;
        this.llOrderingPayerNameLinearLayout = llOrderingPayerNameLinearLayout;
        this.rvMyOrderItem = rvMyOrderItem;
        this.rvOrderingDetailListContainer = rvOrderingDetailListContainer;
        this.txtOrderingPayerHint = txtOrderingPayerHint;
        this.txtOrderingContent = txtOrderingContent;
        this.txtOrderingDate = txtOrderingDate;
        this.txtOrderingPayerName = txtOrderingPayerName;
        this.txtOrderingShopName = txtOrderingShopName;
        this.txtOrderingTitle = txtOrderingTitle;
    }

    /**
     * Implementations store the model and schedule a rebind.
     */
    public abstract void setViewModel(
            @Nullable OrderingViewModel viewModel
    );
}
