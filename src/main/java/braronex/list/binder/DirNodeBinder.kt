/*
 * Binds folder nodes of the tree to the item_dir row. It sets the title, a folder icon chosen by
 * depth and a left indent. The arrow shows only when the node has children, and the node's level
 * is written to a text view that the list callback's onToggle checks for "0".
 */
package braronex.list.binder

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import braronex.list.model.DirContent
import com.syvaro.skytube.R
import com.syvaro.skytube.utils.treeview.TreeNode
import com.syvaro.skytube.utils.treeview.TreeViewBinder

class DirNodeBinder : TreeViewBinder<RecyclerView.ViewHolder>() {

    override fun getLayoutId(): Int {
        return R.layout.item_dir
    }

    override fun provideViewHolder(itemView: View): RecyclerView.ViewHolder {
        return DirViewHolder(itemView)
    }

    override fun bindView(holder: RecyclerView.ViewHolder, position: Int, node: TreeNode<*>) {
        // Both casts throw unless the holder came from provideViewHolder and the node carries
        // DirContent.
        val dirViewHolder: DirViewHolder = holder as DirViewHolder
        val content = node.content as DirContent
        dirViewHolder.title.text = content.dirName

        // Binding always sets a closed icon, folder01 for level 0 and folder02 for deeper levels.
        dirViewHolder.expandIcon.setImageResource(
            if (node.level == 0) {
                R.drawable.folder01
            } else {
                R.drawable.folder02
            }
        )
        val expandIconLayoutParams = dirViewHolder.expandIcon.layoutParams as LinearLayout.LayoutParams
        // Only the left margin changes, set to node.levelMargin; the other three keep their layout
        // values.
        expandIconLayoutParams.setMargins(
            node.levelMargin,
            expandIconLayoutParams.topMargin,
            expandIconLayoutParams.rightMargin,
            expandIconLayoutParams.bottomMargin
        )
        Log.v("AAA", "dir AAA$position : " + node.levelMargin.toString())
        dirViewHolder.expandIcon.layoutParams = expandIconLayoutParams

        dirViewHolder.arrowIcon.setImageResource(R.drawable.ic_keyboard_arrow_right_black_36dp)
        // An empty childList hides the arrow while keeping its space.
        dirViewHolder.arrowIcon.visibility = if (node.childList.size == 0) View.INVISIBLE else View.VISIBLE

        dirViewHolder.level.text = node.level.toString()
    }

    class DirViewHolder(rootView: View) : ViewHolder(rootView) {
        val expandIcon: ImageView = rootView.findViewById(R.id.iv_expand_icon)
        val title: TextView = rootView.findViewById(R.id.tv_title)
        val arrowIcon: ImageView = rootView.findViewById(R.id.imgArrow)
        val level: TextView = rootView.findViewById(R.id.tv_level)
    }
}
