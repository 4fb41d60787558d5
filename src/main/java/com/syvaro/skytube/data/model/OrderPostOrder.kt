/*
 * Wraps a map from string keys to PostOrder values and parcels it as a count followed by key and
 * value pairs. The map's insertion order is kept on both sides.
 */
package com.syvaro.skytube.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.LinkedHashMap

data class OrderPostOrder(
    @SerializedName("data")
    val data: LinkedHashMap<String, PostOrder>,
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so the reader knows how many pairs to read.
        dest.writeInt(this.data.size)
        // LinkedHashMap iterates in insertion order, so the rebuilt map keeps the same order.
        for (i in this.data) {
            dest.writeString(i.key)
            i.value.writeToParcel(dest,0)
        }
    }

    companion object CREATOR: Parcelable.Creator<OrderPostOrder> {
        override fun createFromParcel(src: Parcel) : OrderPostOrder {
            val size = src.readInt()

            val orderData = LinkedHashMap<String, PostOrder>(size)
            for (i in 1..size) {
                // Each key is read before its PostOrder, matching the write order; a null key
                // makes !! throw.
                orderData[src.readString()!!] = PostOrder.CREATOR.createFromParcel(src)
            }

            return OrderPostOrder(
                data = orderData
            )
        }

        override fun newArray(size: Int): Array<OrderPostOrder?> {
            return arrayOfNulls(size)
        }
    }
}
