/*
 * Six integer counters filled by Gson from JSON. The key "Inprocessing" has a lowercase p, and it
 * maps onto inProcessing.
 */
package com.syvaro.skytube.data.model

import com.google.gson.annotations.SerializedName

data class ReviewWaitApprovedUnreadCount(
    @SerializedName("FormNumbers")
    val formNumbers: Int,
    @SerializedName("Inprocessing")
    val inProcessing: Int,
    @SerializedName("InvRecordNumbers")
    val invRecordNumbers: Int,
    @SerializedName("InvResultNumbers")
    val invResultNumbers: Int,
    @SerializedName("ProgressQueryCount")
    val progressQueryCount: Int,
    @SerializedName("ReviewNumbers")
    val reviewNumbers: Int
)
