package com.syvaro.skytube.utils

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Item animator of the home grids (DragAnimations.animator): removals, moves and changes run as
 * DefaultItemAnimator runs them; an added item is first placed by [onPreAnimateAddImpl] and then
 * brought to where the layout put it by the animation [newAddAnimation] returns.
 */
open class DragItemAnimator : DefaultItemAnimator() {

    private val runningAdds = mutableSetOf<RecyclerView.ViewHolder>()
    private val addTargets = mutableMapOf<RecyclerView.ViewHolder, Pair<Float, Float>>()

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        val targetX = holder.itemView.x
        val targetY = holder.itemView.y
        onPreAnimateAddImpl(holder)
        runningAdds.add(holder)
        addTargets[holder] = targetX to targetY
        dispatchAddStarting(holder)
        newAddAnimation(holder, targetX, targetY)
            .setDuration(addDuration)
            .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                override fun onAnimationEnd(view: View) {
                    if (runningAdds.remove(holder)) {
                        addTargets.remove(holder)
                        dispatchAddFinished(holder)
                        if (!isRunning) dispatchAnimationsFinished()
                    }
                }
            })
            .start()
        // already running, nothing left for runPendingAnimations
        return false
    }

    /** Places the added item where its animation starts; by default it starts where it is. */
    open fun onPreAnimateAddImpl(holder: RecyclerView.ViewHolder) {
    }

    /** The animation that brings an added item to (targetX, targetY). */
    open fun newAddAnimation(
        holder: RecyclerView.ViewHolder,
        targetX: Float,
        targetY: Float
    ): ViewPropertyAnimatorCompat = ViewCompat.animate(holder.itemView).x(targetX).y(targetY)

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        val target = addTargets[item]
        if (runningAdds.contains(item) && target != null) {
            item.itemView.x = target.first
            item.itemView.y = target.second
        }
        if (runningAdds.contains(item)) ViewCompat.animate(item.itemView).cancel()
        super.endAnimation(item)
    }

    override fun endAnimations() {
        runningAdds.toList().forEach { holder ->
            addTargets[holder]?.let { target ->
                holder.itemView.x = target.first
                holder.itemView.y = target.second
            }
            ViewCompat.animate(holder.itemView).cancel()
        }
        super.endAnimations()
    }

    override fun isRunning(): Boolean = runningAdds.isNotEmpty() || super.isRunning()
}
