/*
 * Copies a checkbox's checked state into the ProductItem whose index is stored in the button's
 * tag.
 */
package app.ordering.click

import android.widget.CompoundButton
import com.syvaro.skytube.data.model.ProductItem

class ProductCheckChangeListener(
    private val items: List<ProductItem>
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The tag must be an Int index into items, which ProductItemViewHolder sets to the row
        // position.
        val index = buttonView?.tag as Int
        items[index].isChecked = isChecked
    }
}
