/*
 * A Gson model that pairs a message with receiver IDs, serialized under "To".
 */
package com.syvaro.skytube.data.model

import com.google.gson.annotations.SerializedName

data class SimplePostNote(
    @SerializedName("Message")
    val message: String,
    @SerializedName("To")
    val receiversId: List<String>
)
