/*
 * Keeps a post note list screen in step with its PostNoteListViewModel: the swipe-refresh spinner
 * follows loading, the action button follows networkFailed, and the RecyclerView's adapter
 * receives the data of postNoteResponse. LiveData changes, setViewModel and invalidateAll set bits
 * in mDirtyFlags. executeBindings takes and clears them under the lock and updates only the views
 * whose bits are set. A click on the action button reaches onItemClick through ItemClickListener
 * and asks the view model to fetch again.
 */
package app.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.home.module.ItemClickListener
import app.postnote.PostNoteListAdapter
import com.syvaro.skytube.data.model.GeneralSuccessResponse
import com.syvaro.skytube.data.model.PostNote
import com.syvaro.skytube.ui.common.CommonBindings
import com.syvaro.skytube.ui.postNote.PostNoteListViewModel
import com.syvaro.skytube.view.BaseSwipeRefreshLayout

class PostNoteListBinding2 : PostNoteListBinding, ItemClickListener.ItemClickHandler {
    /**
     * Bits: 0x1 loading changed, 0x2 postNoteResponse changed, 0x4 networkFailed changed, 0x8 view
     * model replaced, 0x10 full rebind; the constructor's invalidateAll replaces the initial -1
     * with 0x10.
     */
    var mDirtyFlags: Long = -1
    val rootLayout: ConstraintLayout
    val mCallback14: View.OnClickListener?

    constructor(bindingComponent: DataBindingComponent?, view: View) : this(
        bindingComponent,
        view,
        ViewDataBinding.mapBindings(bindingComponent, view, 4, null, null)
    )

    /**
     * Slots: 0 root layout, 1 swipe-refresh, 2 RecyclerView, 3 action button; 3 LiveData fields
     * are observed, local ids 0 to 2.
     */
    private constructor(
        bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>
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
        // Built once with id 1 and this binding as handler; it is bound to the button only on full
        // rebinds.
        mCallback14 = ItemClickListener(this, 1)
        invalidateAll()
    }

    override fun executeBindings() {
        var viewModelLoadingGetValue = false
        var viewModelNetworkFailedGetValue = false
        var viewModelPostNoteResponseData: List<PostNote>? =
            null
        // Read-and-clear in one locked step so a change during this pass is kept for the next one.
        val dirtyFlags = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0
            flags
        }
        val viewModel = this.mViewModel
        var viewModelLoading: LiveData<Boolean>? = null
        var viewModelNetworkFailed: LiveData<Boolean>? = null
        var viewModelPostNoteResponse: LiveData<GeneralSuccessResponse<List<PostNote>>?>? =
            null
        var viewModelPostNoteResponseGetValue: GeneralSuccessResponse<List<PostNote>>? =
            null
        // Each mask is one source bit plus 0x8 and 0x10; a postNoteResponse change sets only 0x2,
        // which matches 0x1a alone, so only the list is resubmitted.
        if (dirtyFlags and 0x1fL != 0L) {
            if (dirtyFlags and 0x19L != 0L) {
                viewModelLoading = viewModel?.loading
                // The ids here differ from the assignment binding: 0 is loading, 1 the response, 2
                // networkFailed, and onFieldChange must route them in the same order.
                updateLiveDataRegistration(0, viewModelLoading)
                viewModelLoadingGetValue = ViewDataBinding.safeUnbox(viewModelLoading?.value)
            }
            if (dirtyFlags and 0x1aL != 0L) {
                viewModelPostNoteResponse = viewModel?.postNoteResponse
                updateLiveDataRegistration(1, viewModelPostNoteResponse)
                viewModelPostNoteResponseGetValue = viewModelPostNoteResponse?.value
                // A null view model, response or data gives a null list, which is still submitted
                // below.
                viewModelPostNoteResponseData = viewModelPostNoteResponseGetValue?.data
            }
            if (dirtyFlags and 0x1cL != 0L) {
                viewModelNetworkFailed = viewModel?.networkFailed
                updateLiveDataRegistration(2, viewModelNetworkFailed)
                // safeUnbox turns a null value, including the no-view-model case, into false.
                viewModelNetworkFailedGetValue = ViewDataBinding.safeUnbox(viewModelNetworkFailed?.value)
            }
        }
        if (dirtyFlags and 0x19L != 0L) {
            swipeRefresh.isRefreshing = viewModelLoadingGetValue
        }
        if (dirtyFlags and 0x1cL != 0L) {
            CommonBindings.setVisibleGone(
                actionButton,
                viewModelNetworkFailedGetValue
            )
        }
        // The callback is fixed, so it is bound only under the full-rebind bit.
        if (dirtyFlags and 0x10L != 0L) {
            CommonBindings.bindOnClick(actionButton, mCallback14)
        }
        // The adapter is cast, not created, so a PostNoteListAdapter must already be set on the
        // RecyclerView, or the cast throws.
        if (dirtyFlags and 0x1aL != 0L) {
            (recyclerView.adapter as PostNoteListAdapter).submitList(viewModelPostNoteResponseData)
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
     * Assigning 0x10 is enough because every mask in executeBindings includes it.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L
        }
        requestRebind()
    }

    /**
     * Returning true makes the framework request a rebind; unknown local ids return false.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 -> onChangeViewModelLoading(fieldId)
            1 -> onChangeViewModelPostNoteResponse(fieldId)
            2 -> onChangeViewModelNetworkFailed(fieldId)
            else -> false
        }
    }

    /**
     * Only fieldId 0, the id a LiveData change arrives with, marks its bit; the other two handlers
     * follow the same rule.
     */
    fun onChangeViewModelLoading(fieldId: Int): Boolean {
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

    fun onChangeViewModelPostNoteResponse(fieldId: Int): Boolean {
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

    fun onChangeViewModelNetworkFailed(fieldId: Int): Boolean {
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
            21 -> setViewModel(variable as PostNoteListViewModel?)
            else -> variableSet = false
        }
        return variableSet
    }

    /**
     * Setting 0x8 makes the next pass re-read and re-register all three LiveData of the new model;
     * 21 is the id setVariable accepts.
     */
    override fun setViewModel(viewModel: PostNoteListViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(21)
        super.requestRebind()
    }

    /**
     * position and view are ignored; with no view model the click does nothing.
     */
    override fun onItemClick(position: Int, view: View?) {
        val viewModel = this.mViewModel
        if (viewModel != null) {
            viewModel.fetchPostNote()
        }
    }
}
