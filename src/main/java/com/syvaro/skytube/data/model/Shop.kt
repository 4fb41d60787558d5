/*
 * A shop's names and scores, read from JSON by Gson and passed between Android components as a
 * Parcelable. Both names may be null. The two Double scores are written after the strings.
 * createFromParcel must read the four values in the same order that writeToParcel writes them.
 */
package com.syvaro.skytube.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Shop(
    @SerializedName("BranchName")
    val branchName: String?,
    @SerializedName("Name")
    val name: String?,
    @SerializedName("Score")
    val score: Double,
    @SerializedName("ScoreAverage")
    val scoreAverage: Double
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Shop> = Creator()
    }

    class Creator : Parcelable.Creator<Shop> {
        override fun createFromParcel(source: Parcel): Shop {
            // The reads follow the write order: the two strings first, then score, then
            // scoreAverage.
            return Shop(
                source.readString(),
                source.readString(),
                source.readDouble(),
                source.readDouble()
            )
        }

        override fun newArray(size: Int): Array<Shop?> {
            return arrayOfNulls(size)
        }

    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(branchName)
        parcel.writeString(name)
        parcel.writeDouble(score)
        parcel.writeDouble(scoreAverage)
    }
}
