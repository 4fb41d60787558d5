/*
 * Holds the TYPE_FCM constant; Java callers reach it through NotificationRegistrationKt.
 */
@file:JvmName("NotificationRegistrationKt")

package com.syvaro.skytube.data.model

const val TYPE_FCM = "fcm"
