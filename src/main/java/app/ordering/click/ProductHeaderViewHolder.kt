/*
 * Binds a header ProductItem, one with an empty productId, to ProductItemBinding. The position and
 * data arguments are ignored.
 */
package app.ordering.click

import app.databinding.ProductItemBinding
import app.news.ui.ItemViewHolder
import com.syvaro.skytube.data.model.ProductItem

class ProductHeaderViewHolder(
    private val binding: ProductItemBinding
) : ItemViewHolder<ProductItem>(binding.root) {

    override fun bind(item: ProductItem, position: Int, data: Any?) {
        binding.setProduct(item)
        binding.executePendingBindings()
    }
}
