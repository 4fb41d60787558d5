/*
 * A mutable product row mapped from JSON by Gson and carried between components as a Parcelable.
 * Its seven fields are written and read in one matching order. The Boolean isChecked travels as an
 * Int because it is written as 1 or 0.
 */
package com.syvaro.skytube.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProductItem(
    @SerializedName("ProductId")
    var productId: String? = null,
    @SerializedName("Name")
    var name: String? = null,
    @SerializedName("Type")
    var type: String? = null,
    @SerializedName("IsChecked")
    var isChecked: Boolean = false,
    @SerializedName("Avg")
    var avg: Int = 0,
    @SerializedName("Price")
    var price: String? = null,
    @SerializedName("PriceId")
    var priceId: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductItem> = Creator()
    }

    class Creator : Parcelable.Creator<ProductItem> {
        override fun createFromParcel(source: Parcel): ProductItem {
            // The read order must stay identical to the write order in writeToParcel, because each
            // read takes the next value in the parcel.
            return ProductItem(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt() != 0,
                source.readInt(),
                source.readString(),
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<ProductItem?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productId)
        parcel.writeString(name)
        parcel.writeString(type)
        // Parcel has no Boolean write here, so the flag is written as 1 for true and 0 for false.
        parcel.writeInt(if (isChecked) 1 else 0)
        parcel.writeInt(avg)
        parcel.writeString(price)
        parcel.writeString(priceId)
    }
}
