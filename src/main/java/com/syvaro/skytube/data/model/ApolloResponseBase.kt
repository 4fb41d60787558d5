/*
 * Requires every implementing response type to expose a Meta value.
 */
package com.syvaro.skytube.data.model

interface ApolloResponseBase {
    val meta: Meta
}
