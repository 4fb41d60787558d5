/*
 * Folder node content holding the displayed name, tied to the item_dir layout.
 */
package braronex.list.model

import com.syvaro.skytube.R
import com.syvaro.skytube.utils.treeview.LayoutItemType

class DirContent(var dirName: String) : LayoutItemType {

    override fun getLayoutId(): Int {
        return R.layout.item_dir
    }
}
