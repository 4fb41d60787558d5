/*
 * Binds document leaves to the item_document_content row, filling title, subtitle and ID text, and
 * indents the image by the node's levelMargin.
 */
package braronex.list.binder

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import braronex.list.model.DocumentContent
import com.syvaro.skytube.R
import com.syvaro.skytube.utils.treeview.TreeNode
import com.syvaro.skytube.utils.treeview.TreeViewBinder

class DocumentNodeBinder : TreeViewBinder<RecyclerView.ViewHolder>() {

    override fun getLayoutId(): Int {
        return R.layout.item_document_content
    }

    override fun provideViewHolder(itemView: View): RecyclerView.ViewHolder {
        return DocumentViewHolder(itemView)
    }

    override fun bindView(holder: RecyclerView.ViewHolder, position: Int, node: TreeNode<*>) {
        // The casts require a DocumentViewHolder and a node whose content is DocumentContent.
        val dirViewHolder: DocumentViewHolder = holder as DocumentViewHolder
        val content = node.content as DocumentContent
        dirViewHolder.title.text = content.title
        dirViewHolder.subtitle.text = content.subtitle
        // The list callback's click listener reads this text back as the navigation argument, so
        // it must hold the unmodified ID.
        dirViewHolder.companyRegulationsId.text = content.companyRegulationsId

        val expandIconLayoutParams = dirViewHolder.image.layoutParams as RelativeLayout.LayoutParams
        // Only the image's left margin is replaced; top, right and bottom stay as inflated.
        expandIconLayoutParams.setMargins(
            node.levelMargin,
            expandIconLayoutParams.topMargin,
            expandIconLayoutParams.rightMargin,
            expandIconLayoutParams.bottomMargin
        )
        Log.v("AAA", "doc AAA$position : " + node.levelMargin.toString())
        dirViewHolder.image.layoutParams = expandIconLayoutParams
    }

    /**
     * Declared inner, so each holder keeps a reference to its DocumentNodeBinder; the views are
     * looked up once when the holder is created.
     */
    inner class DocumentViewHolder(rootView: View) : ViewHolder(rootView) {
        var image: ImageView = rootView.findViewById(R.id.img1)
        var title: TextView = rootView.findViewById(R.id.tv_title)
        var subtitle: TextView = rootView.findViewById(R.id.tv_subtitle)
        var companyRegulationsId: TextView = rootView.findViewById(R.id.tv_companyRegulationsId)
    }
}
