/*
 * Models an order made of a payer id and an optional list of PostOrder entries, readable by Gson
 * and parcelable. Each PostOrder is written inline into the same parcel, so the reader rebuilds
 * the list with PostOrder.CREATOR in the same sequence.
 */
package com.syvaro.skytube.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class Order(
    @SerializedName("PayerId")
    var payerId: String? = "",

    @SerializedName("Product")
    var product: List<PostOrder>? = null,

): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.payerId)

        // A leading 1 or 0 flag lets the reader tell a null list apart from an empty one; only the
        // 1 case is followed by the size and the items.
        if (this.product != null) {
            dest.writeInt(1)
            dest.writeInt(this.product?.size!!)
            for (i in this.product!!) {
                i.writeToParcel(dest,0)
            }
        } else {
            dest.writeInt(0)
        }
    }

    companion object CREATOR: Parcelable.Creator<Order> {
        override fun createFromParcel(src: Parcel) : Order {
            // payerId comes first because writeToParcel wrote it first.
            val payerId = src.readString()

            var list: List<PostOrder>? = null
            if (src.readInt() != 0) {
                val size = src.readInt()
                list = ArrayList<PostOrder>(size)
                // 1..size runs exactly size times; with size 0 the range is empty and an empty
                // list results.
                for (i in 1..size) {
                    list.add(PostOrder.CREATOR.createFromParcel(src))
                }
            }

            return Order(
                payerId = payerId,
                product = list
            )
        }

        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }
    }
}
