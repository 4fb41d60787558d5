/*
 * Contract for a token that reports whether it has expired.
 */
package com.syvaro.skytube.data.model

interface AccessToken {
    fun isExpired(): Boolean
}
