/*
 * Builds the rows for the edit-order screen from saved home items marked as shown: non-sticky
 * modules become draggable rows and two header rows are inserted around them. The list is built
 * lazily on first read, which needs getString set beforehand.
 */
package com.syvaro.skytube.ui.home

import androidx.lifecycle.ViewModel
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.R
import com.syvaro.skytube.data.local.PreferencesHelper
import com.syvaro.skytube.data.model.DragModuleData
import com.syvaro.skytube.data.model.ModuleData
import com.syvaro.skytube.model.GridItem

class EditableHomeViewModel(
    internal val preferencesHelper: PreferencesHelper = TubeApp.preferencesHelper
) : ViewModel() {
    /**
     * Must be assigned before dragModuleDataList is first read, otherwise that read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var getString: (Int) -> String

    internal var modules: List<ModuleData> = preferencesHelper.homeItem.filter {
        it.isShow
    }
    val dragModuleDataList by lazy {
        val dragModentDataList = modules
            .filter {
                it.homeGridItemType != GridItem.HomeGridItemType.StayFun
            }
            .map {
                DragModuleData(
                    moduleData = it,
                    type = 2,
                    priority = modules.indexOf(it).toFloat()
                )
            }
            .toMutableList()

        dragModentDataList.add(0, DragModuleData(getString(R.string.SH_StickyFunction),
            buildString { append('(').append(getString(R.string.SH_AdjustOrderByDrag)).append(')') },
            0, 3, -0.5f))

        // Index 4 puts this header after the first header and three rows. With fewer than three
        // non-sticky modules, it goes at the end of the list.
        dragModentDataList.add(minOf(4, dragModentDataList.size), DragModuleData(getString(R.string.SH_OtherFunction),
            "", 1, 3, 2.5f))


        dragModentDataList
    }
}
