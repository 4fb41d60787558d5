/*
 * Describes one order line that can be passed through Android parcels: product, price ID,
 * quantity, note, and optionally price and product name. writeToParcel and CREATOR handle the six
 * fields in the same fixed order. Quantity, note, price and productName stay mutable after
 * creation.
 */
package com.syvaro.skytube.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName as b

data class PostOrder(@b("ProductId") val productId: String?,
                     @b("PriceId") val priceId: String?,
                     @b("Quantity") var quantity: Int,
                     @b("Note") var note: String?,
                     @b("Price") var price: String?,
                     @b("ProductName") var productName: String?) : Parcelable {

    /**
     * Builds an order line with price and productName left null. Unlike the primary constructor,
     * it requires a non-null priceId and note.
     */
    constructor(productId: String?, priceId: String, quantity: Int, note: String): this(
        productId = productId,
        priceId = priceId,
        quantity = quantity,
        note = note,
        price = null,
        productName = null)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The strings go in declaration order, with quantity as an int between priceId and note.
     * createFromParcel must read the same sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(productId)
            writeString(priceId)
            writeInt(quantity)
            writeString(note)
            writeString(price)
            writeString(productName)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PostOrder> = object : Parcelable.Creator<PostOrder> {
            override fun createFromParcel(source: Parcel): PostOrder {
                return PostOrder(productId = source.readString(),
                    priceId = source.readString(),
                    quantity = source.readInt(),
                    note = source.readString(),
                    price = source.readString(),
                    productName = source.readString())
            }

            override fun newArray(size: Int): Array<PostOrder?> {
                return arrayOfNulls(size)
            }
        }
    }
}
