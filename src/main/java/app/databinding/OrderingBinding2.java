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
public abstract class OrderingBinding2 extends ViewDataBinding {

    public static final int LOCAL_FIELD_COUNT;

    /**
     * Assigned by the implementation's setViewModel.
     */
    @Bindable
    public OrderingViewModel viewModel;

    @NonNull
    public final LinearLayout llOrderingPayerNameLinearLayout;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final AppCompatTextView label1;

    @NonNull
    public final AppCompatTextView label2;
    @NonNull
    public final AppCompatTextView label3;
    @NonNull
    public final AppCompatTextView label4;
    @NonNull
    public final AppCompatTextView label5;
    @NonNull
    public final AppCompatTextView label6;
    @NonNull
    public final AppCompatTextView label7;
    @NonNull
    public final AppCompatTextView label8;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout contentContainer;

    @NonNull
    public final RecyclerView secondRecyclerView;

    @NonNull
    public final ConstraintLayout bottomBar;

    static {
        LOCAL_FIELD_COUNT = 0;
    }

    /**
     * The parameter order must match the slot casts in the implementation. arrowImageView and
     * secondImageView are accepted but never stored.
     */
    public OrderingBinding2(
            Object dataBinding,
            View root,
            int localFieldCount,
            AppCompatTextView label1,
            AppCompatTextView label2,
            ConstraintLayout contentContainer,
            ConstraintLayout bottomBar,
            AppCompatImageView arrowImageView,
            AppCompatImageView secondImageView,
            AppCompatImageView destinationImageView,
            LinearLayout llOrderingPayerNameLinearLayout,
            RecyclerView recyclerView,
            RecyclerView secondRecyclerView,
            AppCompatTextView label3,
            AppCompatTextView label4,
            AppCompatTextView label5,
            AppCompatTextView label6,
            AppCompatTextView label7,
            AppCompatTextView label8
    ) {
        super(dataBinding,
                root,
                localFieldCount
        );
        this.label1 = label1;
        this.label2 = label2;
        this.contentContainer = contentContainer;
        this.bottomBar = bottomBar;
        // Of the three image views passed in, only destinationImageView is kept, exposed as
        // iconView.
        this.iconView = destinationImageView;
        this.llOrderingPayerNameLinearLayout = llOrderingPayerNameLinearLayout;
        this.recyclerView = recyclerView;
        this.secondRecyclerView = secondRecyclerView;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
    }

    /**
     * Implementations store the model and schedule a rebind.
     */
    public abstract void setViewModel(
            @Nullable OrderingViewModel viewModel
    );
}
