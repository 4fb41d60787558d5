/*
 * Collects four preference key strings into one shared array, which Java callers reach through a
 * static getter.
 */
package com.syvaro.skytube.utils

object HomeBlockHelper {
    private const val KEY_LOCAL_BLOCKS = "key_local_blocks"
    private const val KEY_TA_ROLE = "key_ta_role"
    private const val KEY_TA_SETTING = "key_ta_setting"

    // 取得 Pref Key
    private const val KEY_DASHBOARD_PERMISSION = "key_dashboard_permission"
    @JvmStatic
    val allPrefKeys = arrayOf(KEY_DASHBOARD_PERMISSION, KEY_LOCAL_BLOCKS, KEY_TA_ROLE, KEY_TA_SETTING)
}
