/*
 * Diff rules for ProductItem lists. Rows match by productId and are redrawn when any field
 * differs.
 */
package app.ordering.click

import androidx.recyclerview.widget.DiffUtil
import com.syvaro.skytube.data.model.ProductItem

class ProductItemDiffCallback : DiffUtil.ItemCallback<ProductItem>() {

    override fun areItemsTheSame(oldItem: ProductItem, newItem: ProductItem): Boolean {
        // Header rows with equal empty or null ids count as the same item here.
        return oldItem.productId == newItem.productId
    }

    override fun areContentsTheSame(oldItem: ProductItem, newItem: ProductItem): Boolean {
        return oldItem == newItem
    }
}
