/*
 * Holds a price entry with its display format, integer amount and ID, and passes it through
 * Android parcels.
 */
package com.syvaro.skytube.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName as b

data class Price(
    @b("Format") val format: String,
    @b("Price") val price: Int,
    @b("PriceID") val priceID: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes format, price and priceID in that order, which createFromParcel reads back one for
     * one. Changing either side alone misaligns the fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(format)
        dest.writeInt(price)
        dest.writeString(priceID)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Price> = object : Parcelable.Creator<Price> {
            override fun createFromParcel(source: Parcel): Price {
                return Price(format = source.readString(), price = source.readInt(),
                    priceID = source.readString())
            }

            override fun newArray(size: Int): Array<Price?> {
                return arrayOfNulls(size)
            }
        }
    }
}
