/*
 * Holds global configuration values, here only the isSmartWorking flag.
 */
package com.syvaro.skytube.data.model

data class GlobalConfigs(
    val isSmartWorking : Boolean
)
