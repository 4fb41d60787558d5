/*
 * Keeps an assignment list screen in step with its AssignmentListViewModel: a swipe-refresh
 * spinner follows the loading LiveData, an action button follows networkFailed, and the
 * RecyclerView's adapter receives the assignments list. Each LiveData change sets one bit in
 * mDirtyFlags, while setViewModel and invalidateAll set wider bits. requestRebind schedules
 * executeBindings, which takes and clears the flags under the lock and reruns only the parts whose
 * bits are set. A click on the action button comes back through ItemClickListener to onItemClick,
 * which asks the view model to fetch again.
 */
package app.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.assignment.ui.AssignmentListAdapter
import app.home.module.ItemClickListener
import com.syvaro.skytube.data.model.Assignment
import com.syvaro.skytube.data.model.GeneralSuccessResponse
import com.syvaro.skytube.ui.assignment.AssignmentListViewModel
import com.syvaro.skytube.ui.common.CommonBindings
import com.syvaro.skytube.view.BaseSwipeRefreshLayout

class AssignmentListBinding2 : AssignmentListBinding, ItemClickListener.ItemClickHandler {
    /**
     * Bits: 0x1 networkFailed changed, 0x2 loading changed, 0x4 assignments changed, 0x8 view
     * model replaced, 0x10 full rebind; the initial -1 is overwritten by invalidateAll in the
     * constructor.
     */
    var mDirtyFlags: Long = -1
    val rootLayout: ConstraintLayout
    val mCallback15: View.OnClickListener?

    constructor(bindingComponent: DataBindingComponent?, view: View) : this(
        bindingComponent,
        view,
        ViewDataBinding.mapBindings(bindingComponent, view, 4, null, null)
    )

    /**
     * mapBindings fills four slots: 0 root layout, 1 swipe-refresh, 2 RecyclerView, 3 action
     * button; the 3 passed to super is the number of LiveData fields observed, local ids 0 to 2.
     */
    private constructor(
        bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any>
    ) : super(
        bindingComponent,
        view,
        3,
        bindings[1] as BaseSwipeRefreshLayout,
        bindings[3] as AppCompatButton,
        bindings[2] as RecyclerView
    ) {
        swipeRefresh.setTag(null)
        actionButton.setTag(null)
        rootLayout = bindings[0] as ConstraintLayout
        rootLayout.setTag(null)
        recyclerView.setTag(null)
        setRootTag(view)
        // Built once with this binding as handler and id 1, so a button click lands in
        // onItemClick; it is attached only on full rebinds.
        mCallback15 = ItemClickListener(this, 1)
        invalidateAll()
    }

    override fun executeBindings() {
        var viewModelAssignmentResponseData: List<Assignment>? =
            null
        var viewModelNetworkFailedGetValue = false
        var viewModelLoadingGetValue = false
        var viewModelAssignmentResponseGetValue: GeneralSuccessResponse<List<Assignment>>? =
            null
        // Reading and clearing in one locked step means a change arriving during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        val dirtyFlags = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0
            flags
        }
        val viewModel = this.mViewModel
        var viewModelNetworkFailed: LiveData<Boolean>? = null
        var viewModelLoading: LiveData<Boolean>? = null
        var viewModelAssignmentResponse: LiveData<GeneralSuccessResponse<List<Assignment>>?>? =
            null
        // Each mask adds 0x8 and 0x10 to one source bit, so a new view model or full rebind
        // re-reads every LiveData; flags 0x1 alone match 0x19 but not 0x1a or 0x1c, leaving
        // spinner and list untouched.
        if (dirtyFlags and 0x1fL != 0L) {
            if (dirtyFlags and 0x19L != 0L) {
                viewModelNetworkFailed = viewModel?.networkFailed
                // Local id 0 here must match the id that onFieldChange routes to
                // onChangeViewModelNetworkFailed; with no view model the value is null and
                // safeUnbox turns it into false.
                updateLiveDataRegistration(0, viewModelNetworkFailed)
                viewModelNetworkFailedGetValue = ViewDataBinding.safeUnbox(viewModelNetworkFailed?.value)
            }
            if (dirtyFlags and 0x1aL != 0L) {
                viewModelLoading = viewModel?.isLoading
                updateLiveDataRegistration(1, viewModelLoading)
                viewModelLoadingGetValue = ViewDataBinding.safeUnbox(viewModelLoading?.value)
            }
            if (dirtyFlags and 0x1cL != 0L) {
                viewModelAssignmentResponse = viewModel?.assignments
                updateLiveDataRegistration(2, viewModelAssignmentResponse)
                viewModelAssignmentResponseGetValue = viewModelAssignmentResponse?.value
                // A null view model, response or data gives a null list, which is still submitted
                // below.
                viewModelAssignmentResponseData = viewModelAssignmentResponseGetValue?.data
            }
        }
        if (dirtyFlags and 0x1aL != 0L) {
            swipeRefresh.isRefreshing = viewModelLoadingGetValue
        }
        if (dirtyFlags and 0x19L != 0L) {
            CommonBindings.setVisibleGone(
                actionButton,
                viewModelNetworkFailedGetValue
            )
        }
        // The click callback never changes, so it is bound only when the full-rebind bit is set.
        if (dirtyFlags and 0x10L != 0L) {
            CommonBindings.bindOnClick(actionButton, mCallback15)
        }
        // The adapter is cast, not created, so an AssignmentListAdapter must already be on the
        // RecyclerView before this runs, or the cast throws.
        if (dirtyFlags and 0x1cL != 0L) {
            (recyclerView.adapter as AssignmentListAdapter).submitList(viewModelAssignmentResponseData)
        }
    }


    /**
     * position and view are ignored; with no view model the click does nothing.
     */
    override fun onItemClick(position: Int, view: View?) {
        val viewModel = this.mViewModel
        if (viewModel != null) {
            viewModel.fetchAssignment()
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

    /**
     * Assigning 0x10 rather than OR-ing is enough because every mask in executeBindings includes
     * that bit.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L
        }
        requestRebind()
    }

    /**
     * Routes by the local id given to updateLiveDataRegistration; returning true makes the
     * framework request a rebind.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelNetworkFailed(fieldId)
            1 -> return onChangeViewModelLoading(fieldId)
            2 -> return onChangeViewModelAssignmentResponse(fieldId)
        }
        return false
    }

    /**
     * Only fieldId 0, the id a LiveData change arrives with, marks bit 0x1; any other id returns
     * false and causes no rebind.
     */
    fun onChangeViewModelNetworkFailed(fieldId: Int): Boolean {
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

    fun onChangeViewModelLoading(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2L
                    return true
                }
            }
        }
        return false
    }

    fun onChangeViewModelAssignmentResponse(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4L
                    return true
                }
            }
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        when (variableId) {
            21 -> setViewModel(variable as AssignmentListViewModel?)
            else -> variableSet = false
        }
        return variableSet
    }

    /**
     * Setting 0x8 makes the next pass re-read and re-register all three LiveData of the new model;
     * 21 is the same id setVariable accepts.
     */
    override fun setViewModel(viewModel: AssignmentListViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(21)
        super.requestRebind()
    }

}
