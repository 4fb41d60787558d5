/*
 * Shows a product list that mixes header rows and checkable item rows, choosing the row type by
 * whether productId is empty. Rows are diffed with ProductItemDiffCallback. Every bind passes the
 * whole currentList, so item rows can write checked states back into it.
 */
package app.ordering.click

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.databinding.ProductItemBinding
import app.databinding.ItemOrderingProductItemBinding
import app.news.ui.ItemViewHolder
import com.syvaro.skytube.data.model.ProductItem

class ProductOrderingAdapter : ListAdapter<ProductItem, ItemViewHolder<ProductItem>>(
    ProductItemDiffCallback()
) {

    /**
     * For example, productId "A1" gives ITEM_VIEW_TYPE_ITEM, while an empty or null productId
     * gives ITEM_VIEW_TYPE_HEADER, because TextUtils.isEmpty accepts null.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            !TextUtils.isEmpty(item.productId) -> ITEM_VIEW_TYPE_ITEM
            else -> ITEM_VIEW_TYPE_HEADER
        }
    }

    /**
     * Any view type other than the two constants throws, and getItemViewType never returns another
     * value.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<ProductItem> {
        return when (viewType) {
            ITEM_VIEW_TYPE_HEADER -> {

                val binding = ProductItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                ProductHeaderViewHolder(binding)
            }
            ITEM_VIEW_TYPE_ITEM -> {

                val binding = ItemOrderingProductItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                ProductItemViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder<ProductItem>, position: Int) {
        val item = getItem(position)?: return

        // currentList is passed as data so that ProductItemViewHolder builds its checkbox listener
        // over the same objects.
        holder.bind(item, position, currentList)
    }

    companion object {
        private const val ITEM_VIEW_TYPE_HEADER = 0
        private const val ITEM_VIEW_TYPE_ITEM = 1
    }

}
