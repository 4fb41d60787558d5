/*
 * Holds one ordering record built from the JSON keys set by the renamed Gson annotation, and moves
 * it between Android parcels. writeToParcel writes the fields in a fixed order, with an int flag
 * before each nullable list or object. CREATOR reads that same sequence back, so the two must
 * change together. getDate turns endDate into display text.
 */
package com.syvaro.skytube.data.model

import android.os.Parcel
import android.os.Parcelable

import com.syvaro.skytube.utils.DateFormatterUtils

import com.google.gson.annotations.SerializedName as b
import com.syvaro.skytube.model.ErrorLogger

import java.util.Date

/**
 * Every property has a default, so an instance can be built with no arguments.
 */
data class Ordering(@b("Content") val content: String? = null,
                    @b("EndDate") val endDate: Date? = null,
                    @b("MyOrder") val myOrder: List<MyOrder>? = null,
                    @b("NoticeOrdering") val noticeOrdering: String? = null,
                    @b("Product") val product: List<Product>? = null,
                    @b("Shop") val shop: Shop? = null,
                    @b("Title") val title: String? = null,
                    @b("isOrder") val isOrder: Boolean = false) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel order: content, endDate, myOrder, noticeOrdering, product, shop, title, isOrder. Any
     * mismatch with createFromParcel shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(content)
            writeSerializable(endDate)
            // A null list writes a single 0. A list writes 1, then its size, then each element, so
            // two orders give 1, 2, order, order. An empty list writes 1, 0 and reads back as
            // empty rather than null.
            if (myOrder != null) {
                writeInt(1)
                writeInt(myOrder.size)
                for (element in myOrder) {
                    element.writeToParcel(dest, 0)
                }
            } else {
                writeInt(0)
            }
            writeString(noticeOrdering)
            if (product != null) {
                writeInt(1)
                writeInt(product.size)
                for (element in product) {
                    element.writeToParcel(dest, 0)
                }
            } else {
                writeInt(0)
            }
            if (shop != null) {
                writeInt(1)
                shop.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            writeString(title)
            // The boolean is stored as 1 or 0, and the reader treats any nonzero int as true.
            writeInt(if (isOrder) 1 else 0)
        }
    }

    /**
     * Formats endDate with DATE_TIME_SLASH. An Exception is logged and yields an empty string; any
     * other Throwable also yields an empty string but is not logged.
     */
    fun getDate(): String {
        return try {
            try {
                DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_TIME_SLASH, endDate)
            } catch (ex: Exception) {
                ErrorLogger.log(ex)
                ""
            }
        } catch (ex: Throwable) {
            ""
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Ordering> = object : Parcelable.Creator<Ordering> {
            override fun createFromParcel(source: Parcel): Ordering {
                return Ordering(
                    content = source.readString(),
                    endDate = source.readSerializable() as Date?,
                    myOrder = source.readInt().let {
                        if (it != 0) {
                            // MutableList runs the factory once per index in order, so x elements
                            // are read in sequence, matching the write loop.
                            source.readInt().let { x ->
                                MutableList(x) {
                                    MyOrder.CREATOR.createFromParcel(source)
                                }
                            }
                        } else {
                            null
                        }
                    },
                    noticeOrdering = source.readString(),
                    product = source.readInt().let {
                        if (it != 0) {
                            source.readInt().let { x ->
                                MutableList(x) {
                                    Product.CREATOR.createFromParcel(source)
                                }
                            }
                        } else {
                            null
                        }
                    },
                    shop = source.readInt().let {
                        if (it != 0) {
                            Shop.CREATOR.createFromParcel(source)
                        } else {
                            null
                        }
                    },
                    title = source.readString(),
                    isOrder = source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Ordering?> {
                return arrayOfNulls(size)
            }
        }
    }
}
