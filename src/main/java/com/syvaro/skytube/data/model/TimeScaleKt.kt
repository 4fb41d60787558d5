/*
 * Holds the sentinel used as TimeScale.scale's default value.
 */
@file:JvmName("TimeScaleKt")

package com.syvaro.skytube.data.model

const val INVALID_SCALE = -1
