/*
 * Four constants, and their declaration order fixes each one's ordinal.
 */
package com.syvaro.skytube.data.model

enum class ScaleType {
    Overtime,
    Schedule,
    LeaveForm,
    Trip
}
