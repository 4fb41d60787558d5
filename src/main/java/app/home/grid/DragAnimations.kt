/*
 * Supplies one shared item animator for the draggable home grid. Section-title holders
 * (SecondTitleViewHolder) never get add or remove animations, because animateAdd and animateRemove
 * return false for them without calling super. For other added holders, onPreAnimateAddImpl moves
 * the view away from its laid-out spot, and newAddAnimation slides it to the target x and y.
 */
package app.home.grid

import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.recyclerview.widget.RecyclerView

import com.syvaro.skytube.ui.home.DragAdapter
import com.syvaro.skytube.utils.DragItemAnimator

object DragAnimations {
    @JvmField
    val animator = object : DragItemAnimator() {
        override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean =
                (holder is DragAdapter.SecondTitleViewHolder).let { !it && super.animateAdd(holder) }

        override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean =
            (holder is DragAdapter.SecondTitleViewHolder).let { !it && super.animateRemove(holder) }

        override fun onPreAnimateAddImpl(holder: RecyclerView.ViewHolder) {
            val originY = holder.itemView.y
            val originX = holder.itemView.x
            val iViewWidth = holder.itemView.width
            // A title holder counts its height twice, so a 40px title row is offset by 80px.
            val iViewHeight = holder.itemView.height + when (holder) {
                is DragAdapter.SecondTitleViewHolder -> holder.itemView.height
                else -> 0
            }
            // The holder at adapter position 3 starts one row lower and two widths to the left;
            // every other holder starts one row higher and two widths to the right. For example, a
            // 100px-wide, 50px-tall tile laid out at x=0, y=0 starts at x=200, y=-50.
            when (holder.adapterPosition) {
                3 -> {
                    holder.itemView.y = originY + iViewHeight
                    holder.itemView.x = originX - iViewWidth * 2
                }
                else -> {
                    holder.itemView.y = originY - iViewHeight
                    holder.itemView.x = originX + iViewWidth * 2
                }
            }
            // A reused view that was faded out or dragged starts fully opaque before it slides in.
            holder.itemView.alpha = 1f
        }

        override fun newAddAnimation(
            holder: RecyclerView.ViewHolder,
            targetX: Float,
            targetY: Float
        ): ViewPropertyAnimatorCompat = ViewCompat.animate(holder.itemView).x(targetX).y(targetY)
    }
}
