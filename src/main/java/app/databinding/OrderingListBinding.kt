/*
 * Binds a product ordering list: the RecyclerView shows the items LiveData of a
 * ProductOrderingViewModel stored in selectedModule. Bits 0x1 (items changed), 0x2 (view model
 * set) and 0x4 (full rebind) are set by onFieldChange, setViewModel and invalidateAll.
 * executeBindings clears them under the lock and, if any is set, re-reads items and submits them
 * to the adapter.
 */
package app.databinding

import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.ordering.click.ProductOrderingAdapter
import app.ordering.click.ProductOrderingViewModel
import com.syvaro.skytube.data.model.ProductItem

class OrderingListBinding :
    RecyclerListBinding {
    /**
     * Starts as -1, then invalidateAll in the constructor narrows it to 0x4.
     */
    var mDirtyFlags: Long = -1
    val rootLayout: LinearLayout

    constructor(bindingComponent: DataBindingComponent?, view: View) : this(
        bindingComponent,
        view,
        ViewDataBinding.mapBindings(bindingComponent, view, 2, null, null)
    )

    /**
     * Slot 0 is the root LinearLayout and slot 1 the RecyclerView; the 1 passed to super is the
     * single observed LiveData, local id 0.
     */
    private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any>) : super(
        bindingComponent,
        view,
        1,
        bindings[1] as RecyclerView
    ) {
        rootLayout = bindings[0] as LinearLayout
        rootLayout.setTag(null)
        recyclerView.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    override fun executeBindings() {
        var viewModelItemsGetValue: List<ProductItem>? = null
        // Taken and cleared under the lock so changes arriving mid-pass schedule another pass.
        val dirtyFlags = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0
            flags
        }
        val viewModel = selectedModule
        var viewModelItems: LiveData<List<ProductItem>>? = null
        // Mask 0x7 covers all three bits, so any change re-registers items and resubmits the whole
        // list; with no view model the list submitted is null.
        if (dirtyFlags and 0x7L != 0L) {
            viewModelItems = viewModel?.items
            updateLiveDataRegistration(0, viewModelItems)
            if (viewModelItems != null) {
                viewModelItemsGetValue = viewModelItems.value
            }
        }
        if (dirtyFlags and 0x7L != 0L) {
            // A ProductOrderingAdapter is created on the first pass when none is set, so the cast
            // below never meets a null adapter.
            if (recyclerView.adapter == null) {
                recyclerView.setAdapter(ProductOrderingAdapter())
            }
            (recyclerView.adapter as ProductOrderingAdapter).submitList(viewModelItemsGetValue)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
            return false
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 -> onChangeViewModelItems(fieldId)
            else -> false
        }
    }

    /**
     * Only fieldId 0 marks bit 0x1 and asks for a rebind; other ids return false.
     */
    fun onChangeViewModelItems(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
                    return true
                }
            }
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        when (variableId) {
            20 -> setViewModel(
                variable as ProductOrderingViewModel?
            )
            else -> variableSet = false
        }
        return variableSet
    }

    /**
     * Setting 0x2 makes the next pass move the observation to the new model's items; 20 is the id
     * setVariable accepts.
     */
    override fun setViewModel(viewModel: ProductOrderingViewModel?) {
        selectedModule = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(20)
        super.requestRebind()
    }

}
