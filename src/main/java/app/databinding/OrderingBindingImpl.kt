/*
 * Binds an order screen's views to an OrderingViewModel. Three LiveData sources (the ordering, its
 * post orders and the payer) and the view model itself each set a dirty bit; executeBindings later
 * reads and clears those bits in one pass and refreshes only the views whose masks overlap them.
 * LiveData changes come back through onFieldChange, keyed by the same local ids 0 to 2 that
 * executeBindings registers, so updates only arrive after a binding pass has registered the
 * sources. Clicks on four views go through ItemClickListener instances to onItemClick, which
 * forwards them to callbacks on the view model.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.home.module.ItemClickListener
import app.ordering.click.OrderingAdapter
import app.ordering.click.PostOrderAdapter
import com.syvaro.skytube.R
import com.syvaro.skytube.data.model.MyOrder
import com.syvaro.skytube.data.model.OrderPostOrder
import com.syvaro.skytube.data.model.Ordering
import com.syvaro.skytube.data.model.PostOrder
import com.syvaro.skytube.data.model.Shop
import com.syvaro.skytube.ui.common.CommonBindings
import com.syvaro.skytube.ui.newsCenter.ordering.OrderingViewModel
import com.syvaro.skytube.utils.UIHelper

/**
 * Builds the FragmentOrderingBinding superclass from the mapped view array, where each index picks
 * one view; the 3 before them is the number of observed local fields, matching ids 0 to 2 in
 * onFieldChange.
 */
class OrderingBindingImpl private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<out Any?>
) : FragmentOrderingBinding(
    component,
    view,
    3,
    bindings[14] as AppCompatTextView?,
    bindings[13] as AppCompatTextView?,
    bindings[9] as ConstraintLayout?,
    bindings[7] as ConstraintLayout?,
    bindings[16] as AppCompatImageView?,
    bindings[15] as AppCompatImageView?,
    bindings[4] as AppCompatImageView?,
    bindings[11] as LinearLayout?,
    bindings[6] as RecyclerView?,
    bindings[8] as RecyclerView?,
    bindings[10] as AppCompatTextView?,
    bindings[2] as AppCompatTextView?,
    bindings[5] as AppCompatTextView?,
    bindings[12] as AppCompatTextView?,
    bindings[3] as AppCompatTextView?,
    bindings[1] as AppCompatTextView?
), ItemClickListener.ItemClickHandler {

    /**
     * Maps the inflated hierarchy into a 17-slot array; VIEWS supplies slots 15 and 16, and slot 0
     * is the root scroll view taken in init.
     */
    constructor(component: DataBindingComponent?, view: View) : this(
        component,
        view,
        ViewDataBinding.mapBindings(
            component,
            view,
            17,
            IDS,
            VIEWS
        )
    )

    /**
     * Assigned in init from slot 0 of the mapped array.
     */
    val rootScrollView: NestedScrollView
    // Dirty bits: 0x1 ordering, 0x2 post orders, 0x4 assignee, 0x8 view model, 0x10 full rebind
    var dirtyFlags = -1L
    /**
     * Each listener pairs this binding with a fixed index for onItemClick; they are attached only
     * when the full-rebind bit is set, so each view keeps the same listener object across later
     * passes.
     */
    val clickCallback4: View.OnClickListener = ItemClickListener(this,4)
    val clickCallback1: View.OnClickListener = ItemClickListener(this,1)
    val clickCallback2: View.OnClickListener = ItemClickListener(this,2)
    val clickCallback3: View.OnClickListener = ItemClickListener(this,3)
    companion object {
        private val IDS = null
        // Slots 15 and 16 are found by view id rather than by binding tag; they are passed to the
        // superclass but no binding expression touches them here.
        val VIEWS = SparseIntArray().apply {
            put(R.id.img_ordering_add_product,15)
            put(R.id.img_ordering_add_icon,16)
        }
    }


    /**
     * Clears the tags of the mapped views, ties the root view to this binding and then schedules
     * the first full bind; rootScrollView must be assigned before its tag is cleared.
     */
    init {
        btnOrderingCancel.setTag(null)
        btnOrderingSend.setTag(null)
        clOrderingPayer.setTag(null)
        clOrderingAddProduct.setTag(null)
        imgOrderingShopScore.setTag(null)
        llOrderingPayerNameLinearLayout.setTag(null)
        rootScrollView = bindings[0] as NestedScrollView
        rootScrollView.setTag(null)
        rvMyOrderItem.setTag(null)
        rvOrderingDetailListContainer.setTag(null)
        txtOrderingPayerHint.setTag(null)
        txtOrderingContent.setTag(null)
        txtOrderingDate.setTag(null)
        txtOrderingPayerName.setTag(null)
        txtOrderingShopName.setTag(null)
        txtOrderingTitle.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    /**
     * Replaces every pending bit with the full-rebind bit 0x10, which every mask in
     * executeBindings includes, so the next pass refreshes all views and reattaches listeners.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 16L
        }
        requestRebind()
    }

    /**
     * True while any bit is set, including the initial -1 before init runs.
     */
    override fun hasPendingBindings() = synchronized(this) {
            dirtyFlags != 0L
    }

    /**
     * Local ids 0, 1 and 2 are the registrations made in executeBindings for the ordering, post
     * order and payer LiveData; any other id is reported as unhandled.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 -> {
                `object` as LiveData<*>?
                onOrderingChanged(fieldId)
            }
            1 -> {
                `object` as LiveData<*>?
                onPostOrderChanged(fieldId)
            }
            2 -> {
                `object` as MutableLiveData<*>?
                onAssigneeChanged(fieldId)
            }
            else -> {
                false
            }
        }
    }

    fun onOrderingChanged(
        fieldId: Int
    ): Boolean {
        // Only field id 0 marks the ordering dirty; any other id returns false, so no rebind is
        // requested for it.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
            }
            return true
        }
        return false
    }


    fun onPostOrderChanged(
        fieldId: Int
    ): Boolean {
        // Same rule as onOrderingChanged, setting the post order bit.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x2L
            }
            return true
        }
        return false
    }


    fun onAssigneeChanged(
        fieldId: Int
    ): Boolean {
        // Same rule as onOrderingChanged, setting the payer bit.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x4L
            }
            return true
        }
        return false
    }


    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        // Only variable id 20 is accepted and routed to setViewModel; any other id returns false.
        if (20 == variableId) {
            setViewModel(variable as OrderingViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    /**
     * The view model bit lies inside every data mask in executeBindings but not the listener
     * block, so all data-driven views refresh while click listeners stay as they are.
     */
    override fun setViewModel(ViewModel: OrderingViewModel?) {
        viewModel = ViewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x8L
        }
        notifyPropertyChanged(20)
        super.requestRebind()
    }

    /**
     * Reads and zeroes the flags under the lock first, so a change arriving mid-pass sets bits for
     * a later pass instead of being lost.
     */
    override fun executeBindings() {
        var dirtyFlagsLocal = 0L
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags
            dirtyFlags = 0L
        }
        // Locals keep these defaults when their branch is skipped; each is written to a view only
        // under the same mask that computed it.
        var textString: String? = null
        val viewModel = viewModel
        var postOrderDataData: Map<*, PostOrder>? = null
        var rating = 0.0
        var viewModelIsPostOrderDataHasValue = false
        var postOrderDataDataIsNotEmpty = false
        var myOrderValue: List<MyOrder>? = null
        var myOrderIsNull = false
        var hasMyOrders = false
        var employeeNameWithLocal: String? = null
        var shopName: String? = null
        var title: String? = null
        var content: String? = null
        var date: String? = null
        var showVariableLabel = false
        var assigneeIsNull = false
        if (dirtyFlagsLocal and 0x1fL != 0x0L) {
            // The label and bar visibility and the employee name refresh on a post order, payer,
            // view model or full rebind change.
            if (dirtyFlagsLocal and 0x1eL != 0x0L && viewModel != null) {
                // The cancel button and add-product area show whenever post order data exists,
                // even an empty map, while send, payer and the detail list need at least one
                // entry.
                viewModelIsPostOrderDataHasValue = viewModel.orderPostOrderData.value?.data != null
                val postOrderDataValue = viewModel.orderPostOrderData.value?.data
                postOrderDataDataIsNotEmpty = !(postOrderDataValue == null || postOrderDataValue.isEmpty())
                // With no payer the name is an empty string, which clears the payer name text.
                employeeNameWithLocal = if (viewModel.payerData.value != null) UIHelper.getEmployeeNameWithLocal(viewModel.payerData.value) else ""
            }
            if (dirtyFlagsLocal and 0x19L != 0x0L) {
                val orderingLiveData = viewModel?.orderingData
                // Registers the ordering LiveData as local field 0, so its later changes come back
                // through onFieldChange; with a null view model, null is passed here.
                updateLiveDataRegistration(0, orderingLiveData)
                val orderingValue = orderingLiveData?.value
                var shop: Shop? = null
                if (orderingValue != null) {
                    shop = orderingValue.shop
                    myOrderValue = orderingValue.myOrder
                    content = orderingValue.content
                    title = orderingValue.title
                    date = orderingValue.getDate()
                }
                if (shop != null) {
                    shopName = shop.name
                    rating = shop.scoreAverage
                }
                hasMyOrders = myOrderValue != null
                myOrderIsNull = myOrderValue == null
                // Marks 0x100 for a null item list or 0x80 otherwise, only within this pass; 0x80
                // feeds the abandon check below.
                dirtyFlagsLocal = dirtyFlagsLocal or (if (myOrderIsNull) 0x100L else 0x80L)
            }
            if (dirtyFlagsLocal and 0x1aL != 0x0L) {
                val postOrderLiveData = viewModel?.orderPostOrderData
                updateLiveDataRegistration(1, postOrderLiveData)
                val postOrderValue = postOrderLiveData?.value
                postOrderDataData = postOrderValue?.data
            }
            if (dirtyFlagsLocal and 0x1cL != 0x0L) {
                val assigneeLiveData = viewModel?.payerData
                updateLiveDataRegistration(2, assigneeLiveData)
                val assigneeValue = assigneeLiveData?.value
                assigneeIsNull = assigneeValue == null
                showVariableLabel = assigneeValue != null
            }
        }
        // Without any ordered items the order is abandoned instead of cancelled
        var abandon = dirtyFlagsLocal and 0x80L != 0x0L && (myOrderValue?.size ?: 0) == 0
        // Worked cases: a null list sets abandon through myOrderIsNull, an empty list through the
        // 0x80 size check, and a list of two items leaves it false, giving FD_CancelOrder; the
        // text is read from the button's own resources.
        if (dirtyFlagsLocal and 0x19L != 0x0L) {
            if (myOrderIsNull) {
                abandon = true
            }
            dirtyFlagsLocal = dirtyFlagsLocal or (if (abandon) 0x40L else 0x20L)
            val resourceId = if (abandon) {
                R.string.FD_AbandonOrder
            } else {
                R.string.FD_CancelOrder
            }
            textString = btnOrderingCancel.resources.getString(resourceId)
        }
        // Listeners attach only on a full rebind, which the initial flags and invalidateAll
        // provide.
        if (dirtyFlagsLocal and 0x10L != 0x0L) {
            CommonBindings.bindOnClick(btnOrderingCancel, clickCallback4)
            CommonBindings.bindOnClick(btnOrderingSend, clickCallback3)
            CommonBindings.bindOnClick(clOrderingPayer, clickCallback2)
            CommonBindings.bindOnClick(clOrderingAddProduct, clickCallback1)
        }
        if (dirtyFlagsLocal and 0x1eL != 0x0L) {
            CommonBindings.setVisibleGone(btnOrderingCancel, viewModelIsPostOrderDataHasValue)
            CommonBindings.setVisibleGone(btnOrderingSend, postOrderDataDataIsNotEmpty)
            CommonBindings.setVisibleGone(clOrderingPayer, postOrderDataDataIsNotEmpty)
            CommonBindings.setVisibleGone(clOrderingAddProduct, viewModelIsPostOrderDataHasValue)
            CommonBindings.setVisibleGone(rvOrderingDetailListContainer, postOrderDataDataIsNotEmpty)
            TextViewBindingAdapter.setText(txtOrderingPayerName, employeeNameWithLocal)
        }
        if (dirtyFlagsLocal and 0x19L != 0x0L) {
            CommonBindings.setTextString(btnOrderingCancel, textString)
            // A NaN score average throws before the image level is set; otherwise the average is
            // rounded half up, so 3.5 and 3.6 both give level 4 and 3.4 gives 3.
            if (rating.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            imgOrderingShopScore.setImageLevel(Math.round(rating).toInt())
            // The item list is hidden when the ordering has no list at all but stays visible for
            // an empty one; the adapter must already be an OrderingAdapter for the cast below.
            CommonBindings.setVisibleGone(rvMyOrderItem, hasMyOrders)
            (rvMyOrderItem.adapter as OrderingAdapter).submitList(myOrderValue)
            TextViewBindingAdapter.setText(txtOrderingContent, content)
            TextViewBindingAdapter.setText(txtOrderingDate, date)
            TextViewBindingAdapter.setText(txtOrderingShopName, shopName)
            TextViewBindingAdapter.setText(txtOrderingTitle, title)
        }
        if (dirtyFlagsLocal and 0x1cL != 0x0L) {
            // Exactly one of the payer name row and the payer hint is visible, depending on
            // whether the payer LiveData holds a value.
            CommonBindings.setVisibleGone(llOrderingPayerNameLinearLayout, showVariableLabel)
            CommonBindings.setVisibleGone(txtOrderingPayerHint, assigneeIsNull)
        }
        if (dirtyFlagsLocal and 0x1aL != 0x0L) {
            // A null map becomes an empty list, clearing the detail list; only the map's values
            // are submitted, in the map's iteration order, and the adapter must already be a
            // PostOrderAdapter.
            val postOrderList = postOrderDataData.orEmpty()
            (rvOrderingDetailListContainer.adapter as PostOrderAdapter).submitList(
                postOrderList.map { it.value }.toList()
            )
        }
    }

    /**
     * Indexes match the listeners: 1 clOrderingAddProduct, 2 clOrderingPayer, 3 btnOrderingSend, 4 btnOrderingCancel. Nothing
     * happens when the view model or its callback is null.
     */
    override fun onItemClick(index: Int, value: View?) {
        // Returns at once when no view model is set.
        val currentViewModel = viewModel ?: return
        when (index) {
            1 -> {
                // The add-product callback gets the current ordering and post order values, either
                // of which may be null.
                val onAddProductClick = currentViewModel.onAddProductClick as (Ordering?, OrderPostOrder?) -> Unit
                val orderingLiveData = currentViewModel.orderingData ?: return
                val orderingValue = orderingLiveData.value
                val postOrderLiveData = currentViewModel.orderPostOrderData ?: return
                onAddProductClick.invoke(orderingValue, postOrderLiveData.value)
            }
            2 -> {
                // Cases 2 to 4 each call a no-argument callback after its null check; an index
                // outside 1 to 4 does nothing.
                val onAddPayerClick = currentViewModel.onAddPayerClick ?: return
                onAddPayerClick.invoke()
            }
            3 -> {
                val onSendClick = currentViewModel.onSendClick ?: return
                onSendClick.invoke()
            }
            4 -> {
                val onCancelClick = currentViewModel.onCancelClick ?: return
                onCancelClick.invoke()
            }
        }
    }
}
