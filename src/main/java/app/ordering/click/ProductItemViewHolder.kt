/*
 * Binds a checkable product row and wires its checkbox to update that product in the adapter's
 * list.
 */
package app.ordering.click

import app.databinding.ItemOrderingProductItemBinding
import app.news.ui.ItemViewHolder
import com.syvaro.skytube.data.model.ProductItem

class ProductItemViewHolder(
    private val binding: ItemOrderingProductItemBinding
) : ItemViewHolder<ProductItem>(binding.root) {

    override fun bind(item: ProductItem, position: Int, data: Any?) {
        // data is the adapter's currentList. mapNotNull keeps the same ProductItem objects, so the
        // listener edits the adapter's items in place.
        val items = (data as Iterable<*>).mapNotNull { it as? ProductItem }
        binding.setProduct(item)
        binding.checkBox.setOnCheckedChangeListener(ProductCheckChangeListener(items))
        // The position stored here is the index the listener reads.
        binding.checkBox.tag = position
        binding.executePendingBindings()
    }
}
