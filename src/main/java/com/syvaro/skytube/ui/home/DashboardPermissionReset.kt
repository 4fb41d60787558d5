/*
 * Invoking it passes false to GridItem.updateDashboardIsShow and does nothing else.
 */
package com.syvaro.skytube.ui.home

import com.syvaro.skytube.model.GridItem

internal class DashboardPermissionReset {
    suspend operator fun invoke() {
        GridItem.updateDashboardIsShow(false)
    }
}
