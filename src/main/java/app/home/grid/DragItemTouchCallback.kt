/*
 * Drives drag-to-reorder on the editable home grid through ItemTouchHelper. Long-press dragging
 * and swiping are both off, so a drag begins only when other code starts it. While a
 * DragViewHolder is held, vertical scrolling on the adapter's grid layout manager is off and the
 * view is faded and enlarged; clearView restores both. Each move step rewrites priorities in the
 * view model's dragModuleDataList, re-sorts the list and notifies the adapter.
 */
package app.home.grid

import android.view.animation.AnticipateOvershootInterpolator

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.syvaro.skytube.ui.home.DragAdapter

class DragItemTouchCallback(val helper: DragAdapter) :
    ItemTouchHelper.Callback() {
    /**
     * Returning true accepts every move ItemTouchHelper proposes; the list itself is updated in
     * onMoved.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ) = true


    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun isLongPressDragEnabled() = false

    override fun isItemViewSwipeEnabled() = false

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Zero flags mean a title holder can never be picked up. Every other holder can move in
        // all four directions but has no swipe directions.
        return if (viewHolder is DragAdapter.SecondTitleViewHolder)
            0
        else
            makeMovementFlags(
                ItemTouchHelper.UP or
                        ItemTouchHelper.DOWN or
                        ItemTouchHelper.LEFT or
                        ItemTouchHelper.RIGHT,
                0
            )
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder is DragAdapter.DragViewHolder) {
                helper.gridLayoutManager.setCanScrollVertically(false)
                ViewCompat.animate(viewHolder.itemView)
                    .setDuration(200)
                    .alpha(0.5f)
                    .scaleX(1.05f)
                    .scaleY(1.05f)
                    .start()
            }
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun canDropOver(
        recyclerView: RecyclerView,
        current: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Only a DragViewHolder accepts a drop; any other holder type is never a drop target.
        return target is DragAdapter.DragViewHolder
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // super.clearView resets the drag translation first. The animation below then returns
        // alpha and scale to 1 with an overshoot.
        super.clearView(recyclerView, viewHolder)

        if (viewHolder is DragAdapter.DragViewHolder) {
            helper.gridLayoutManager.setCanScrollVertically(true)
            ViewCompat.animate(viewHolder.itemView)
                .setDuration(350)
                .alpha(1.0f)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setInterpolator(AnticipateOvershootInterpolator(6f))
                .start()
        }
    }

    /**
     * 調整順序的關鍵在這
     */
    override fun onMoved(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        fromPos: Int,
        target: RecyclerView.ViewHolder,
        toPos: Int,
        x: Int,
        y: Int
    ) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)
        // The moved item takes the target's priority. Then each item between the target and the
        // old slot gets addPriority(flag). For example, moving from 3 to 1 gives flag 1: item 3
        // takes item 1's priority, then items 2 and 1 get addPriority(1), and the loop stops when
        // fIndex reaches toPos.
        val targetItem = helper.viewModel.dragModuleDataList[toPos]
        val targetRank = targetItem.priority
        val currentItem = helper.viewModel.dragModuleDataList[fromPos]
        currentItem?.priority = targetRank

        // flag is 1 when dragging toward lower positions and -1 when dragging toward higher ones.
        // It selects the neighbour that each loop step visits and the amount passed to
        // addPriority.
        val flag = if (fromPos > toPos) 1 else -1
        var fIndex = fromPos
        while (fIndex != toPos) {
            val data = helper.viewModel.dragModuleDataList[fIndex - flag]
            data?.addPriority(flag)
            fIndex -= flag
        }

        // 依 priority 重新排序
        helper.viewModel.dragModuleDataList.sortWith(PriorityComparator())
        // Called after the re-sort, so the positions rebound after the move read the list in its
        // new order.
        helper.notifyItemMoved(fromPos, toPos)
    }
}
