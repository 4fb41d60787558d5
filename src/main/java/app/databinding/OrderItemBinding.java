/*
 * Binds one PostOrder into an ordering-detail row and routes clicks on two containers back to an
 * OrderingViewModel. setPostOrder and setViewModel mark dirty bits 0x1 and 0x2, invalidateAll
 * marks 0x4, and executeBindings uses those bits to decide which texts, tags and listeners to
 * refresh. The two click listeners are ItemClickListener objects created once in the constructor
 * with ids 1 and 2. onItemClick branches on that id and reads the current viewModel and postOrder
 * at click time, so a view model change takes effect without a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.R;

import app.home.module.ItemClickListener;

public class OrderItemBinding extends OrderingBinding implements ItemClickListener.ItemClickHandler {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the quantity and description labels are found by id, at slots 7 and 8. The other
        // slots come from the views' data-binding tags.
        sViewsWithIds.put(R.id.txt_quantity_text_view, 7);
        sViewsWithIds.put(R.id.txt_description_text_view, 8);
    }

    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Both listeners are created once and keep this binding as their handler for its whole life.
     */
    @Nullable
    public final View.OnClickListener orderClickListener;
    @Nullable
    public final View.OnClickListener tagClickListener;
    /**
     * Bit 0x1 means postOrder was set, 0x2 means viewModel was set, and 0x4 means invalidateAll.
     * The value starts as all ones, so it reads as pending until the constructor runs
     * invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public OrderItemBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 9, null, sViewsWithIds));
    }

    // the views are looked up before the superclass constructor runs
    private OrderItemBinding(@Nullable DataBindingComponent component, @NonNull View root, Object[] bindings) {
        super(component, root, 0, (ConstraintLayout) bindings[5], (ConstraintLayout) bindings[3],
                (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[6],
                (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[7]);
        // The containers' lookup tags are cleared here because executeBindings reuses their tags
        // to hold the price id.
        this.tagContainer.setTag(null);
        this.orderContainer.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.productNameText.setTag(null);
        this.noteText.setTag(null);
        this.priceText.setTag(null);
        this.quantityText.setTag(null);
        setRootTag(root);
        // The ids passed here are the indexes onItemClick branches on. Id 1 goes to the order
        // container and id 2 to the tag container, as wired in executeBindings.
        this.orderClickListener = new ItemClickListener(this, 1);
        this.tagClickListener = new ItemClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 16 and 20 are the generated ids of postOrder and viewModel. Any other id returns false,
        // and a value of the wrong type fails its cast.
        if (16 == variableId) {
            setPostOrder((com.syvaro.skytube.data.model.PostOrder) variable);
        } else if (20 == variableId) {
            setViewModel((com.syvaro.skytube.ui.newsCenter.ordering.OrderingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPostOrder(@Nullable com.syvaro.skytube.data.model.PostOrder postOrder) {
        this.postOrder = postOrder;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.syvaro.skytube.ui.newsCenter.ordering.OrderingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 lies outside both masks used in executeBindings, so setting a view model
            // alone rebinds no view. The click handlers read this.viewModel when a click happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.syvaro.skytube.data.model.PostOrder postOrder = this.postOrder;
        int postOrderQuantity = 0;
        java.lang.String postOrderProductName = null;
        java.lang.String postOrderPriceId = null;
        java.lang.String postOrderPrice = null;
        java.lang.String productNameTextAndroidStringProductNameMarkPostOrderProductName = null;
        java.lang.String androidStringProductNameMark = null;
        java.lang.String postOrderNote = null;

        // Mask 0x5 means postOrder (0x1) or invalidateAll (0x4). For example, setPostOrder gives
        // flags 0x1, and 0x1 & 0x5 is 1, so the texts and tags are computed again.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null postOrder the locals stay null and the quantity stays 0. The
                // product-name format still runs, with a null argument.
                if (postOrder != null) {
                    // read postOrder.price
                    postOrderPrice = postOrder.getPrice();
                    // read postOrder.productName
                    postOrderProductName = postOrder.getProductName();
                    // read postOrder.quantity
                    postOrderQuantity = postOrder.getQuantity();
                    // read postOrder.note
                    postOrderNote = postOrder.getNote();
                    // read postOrder.priceId
                    postOrderPriceId = postOrder.getPriceId();
                }


                // read @string/product_name_mark
                androidStringProductNameMark = productNameText.getResources().getString(R.string.product_name_mark);


                // read String.format(@string/product_name_mark, postOrder.productName)
                productNameTextAndroidStringProductNameMarkPostOrderProductName = java.lang.String.format(androidStringProductNameMark, postOrderProductName);
        }
        // Listeners are wired only on invalidateAll. The listener objects never change, so a
        // postOrder or view model update does not need to touch them.
        if ((dirtyFlags & 0x4L) != 0) {
            com.syvaro.skytube.ui.common.CommonBindings.bindOnClick(this.tagContainer, tagClickListener);
            com.syvaro.skytube.ui.common.CommonBindings.bindOnClick(this.orderContainer, orderClickListener);
        }
        // This uses the same 0x5 mask as the value reads above, so views are only written when
        // those values were just computed.
        if ((dirtyFlags & 0x5L) != 0) {
            // the price id is kept as tag for the click handlers
            this.tagContainer.setTag(postOrderPriceId);
            this.orderContainer.setTag(postOrderPriceId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productNameText, productNameTextAndroidStringProductNameMarkPostOrderProductName);
            com.syvaro.skytube.ui.common.CommonBindings.setTextString(this.noteText, postOrderNote);
            com.syvaro.skytube.ui.common.CommonBindings.setTextString(this.priceText, postOrderPrice);
            com.syvaro.skytube.ui.common.CommonBindings.setTextString(this.quantityText, postOrderQuantity);
        }
    }

    @Override
    public final void onItemClick(int index, android.view.View view) {
        // Index 1 comes from the order container. It passes the row's current postOrder, which may
        // be null, to viewModel.onNumberPickClick, and does nothing when the view model or that
        // callback is null.
        if (index == 1) {

            com.syvaro.skytube.ui.newsCenter.ordering.OrderingViewModel viewModel = this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.onNumberPickClick
            kotlin.jvm.functions.Function1<? super com.syvaro.skytube.data.model.PostOrder, kotlin.Unit> onNumberPickClick;
            // viewModel.onNumberPickClick != null
            boolean viewModelOnNumberPickClickJavaLangObjectNull = false;
            // postOrder
            com.syvaro.skytube.data.model.PostOrder value = postOrder;


            viewModelJavaLangObjectNull = (((viewModel)) != (null));
            if (viewModelJavaLangObjectNull) {


                onNumberPickClick = viewModel.onNumberPickClick;

                viewModelOnNumberPickClickJavaLangObjectNull = ((onNumberPickClick) != (null));
                if (viewModelOnNumberPickClickJavaLangObjectNull) {


                    onNumberPickClick.invoke(value);
                }
            }
        }
        else if (index == 2) {

            // Index 2 comes from the tag container. When there is a view model and a non-null
            // orderPostOrderData, it hands the view's tag text and the LiveData's current value to
            // onNoteClick. That value is null when nothing has been set on the LiveData yet.
            com.syvaro.skytube.ui.newsCenter.ordering.OrderingViewModel viewModel = this.viewModel;
            // viewModel.orderPostOrderData.getValue()
            com.syvaro.skytube.data.model.OrderPostOrder viewModelOrderPostOrderDataGetValue = null;
            // viewModel.orderPostOrderData
            androidx.lifecycle.LiveData<com.syvaro.skytube.data.model.OrderPostOrder> viewModelOrderPostOrderData = null;

            if (viewModel != null) {
                viewModelOrderPostOrderData = viewModel.orderPostOrderData;
                if (viewModelOrderPostOrderData != null) {
                    // read viewModel.orderPostOrderData.getValue()
                    viewModelOrderPostOrderDataGetValue = viewModelOrderPostOrderData.getValue();
                    // the clicked view's tag holds the price id
                    viewModel.onNoteClick.invoke(view.getTag().toString(), viewModelOrderPostOrderDataGetValue);
                }
            }
        }
    }
}
