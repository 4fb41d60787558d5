/*
 * Models one order line with format, name, note and quantity, all kept as nullable strings, and
 * builds a one-line summary from them. Parceling writes and reads the four strings in the same
 * fixed order.
 */
package com.syvaro.skytube.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OrderItem (
    @SerializedName("Format")
    val mFormat: String?,

    @SerializedName("Name")
    val name: String?,

    @SerializedName("Note")
    val note: String?,

    @SerializedName("Quantity")
    val quantity: String?,
) : Parcelable {

    /**
     * With no format the summary is just the name; otherwise name, format, "x" and quantity are
     * joined, e.g. "Tea", "500ml", "2" gives "Tea500mlx2".
     */
    fun getDetails(): String? {
        return if (mFormat.isNullOrEmpty()) {
            name
        }
        else {
            // quantity must parse as an Int or toInt throws NumberFormatException; a null quantity
            // or name prints as "null".
            String.format("%s%sx%d", name, mFormat, quantity?.toInt())
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.mFormat)
        dest.writeString(this.name)
        dest.writeString(this.note)
        dest.writeString(this.quantity)
    }

    companion object CREATOR: Parcelable.Creator<OrderItem> {
        override fun createFromParcel(src: Parcel) : OrderItem {
            return OrderItem(
                mFormat = src.readString(),
                name = src.readString(),
                note = src.readString(),
                quantity = src.readString()
            )
        }

        override fun newArray(size: Int): Array<OrderItem?> {
            return arrayOfNulls(size)
        }
    }
}
