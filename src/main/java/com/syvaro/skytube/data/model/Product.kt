/*
 * Product data read from JSON through Gson, whose keys are set by the SerializedName annotations,
 * and passed between Android components as a Parcelable. writeToParcel writes the fields in a
 * fixed order and Creator.createFromParcel reads them back in that same order. The price list is
 * stored as its size followed by each Price, which is written by its own writeToParcel and read
 * back through Price.CREATOR.
 */
package com.syvaro.skytube.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.UUID

data class Product(
    @SerializedName("Name")
    val name: String? = null,
    @SerializedName("Note")
    val note: String? = null,
    @SerializedName("ScoreAverage")
    val scoreAverage: Double,
    @SerializedName("ProductID")
    val productID: UUID,
    @SerializedName("Type")
    val type: String? = null,
    @SerializedName("Price")
    val price: List<Price>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Product> = Creator()
    }

    class Creator : Parcelable.Creator<Product> {
        override fun createFromParcel(source: Parcel): Product {
            // The arguments are read in exactly the order writeToParcel writes them, so reordering
            // either side would shift every later field.
            return Product(
                source.readString(),
                source.readString(),
                source.readDouble(),
                source.readSerializable() as UUID,
                source.readString(),
                (0 until source.readInt()).map {
                    Price.CREATOR.createFromParcel(source)
                }
            )
        }

        override fun newArray(size: Int): Array<Product?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(note)
        parcel.writeDouble(scoreAverage)
        // The UUID goes in as a Serializable, which is why createFromParcel casts readSerializable
        // back to UUID.
        parcel.writeSerializable(productID)
        parcel.writeString(type)
        // The size is written before the elements so the reader knows how many Price entries
        // follow.
        parcel.writeInt(price.size)
        price.forEach {
            it.writeToParcel(parcel, 0)
        }
    }
}
