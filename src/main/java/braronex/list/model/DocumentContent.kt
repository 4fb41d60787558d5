/*
 * Document node content with title, subtitle and ID text, tied to the item_document_content
 * layout.
 */
package braronex.list.model

import com.syvaro.skytube.R
import com.syvaro.skytube.utils.treeview.LayoutItemType

class DocumentContent (var title: String, var subtitle: String, var companyRegulationsId: String) : LayoutItemType {

    override fun getLayoutId(): Int {
        return R.layout.item_document_content
    }
}
