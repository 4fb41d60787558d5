/*
 * Gives each grid position as many spans as its module's span field, read from the list passed at
 * construction.
 */
package app.home.grid

import androidx.recyclerview.widget.GridLayoutManager

import com.syvaro.skytube.data.model.DragModuleData
import com.syvaro.skytube.ui.home.EditableHomeViewModel

class DragSpanSizeLookup(
    val modules: List<DragModuleData>,
    viewModel: EditableHomeViewModel
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int) = modules[position].span
}
