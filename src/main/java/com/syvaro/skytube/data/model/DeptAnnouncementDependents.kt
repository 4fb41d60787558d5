/*
 * Wraps a mutable list of AnnouncementDependentData so it can be passed in a Parcel. writeToParcel
 * writes a count and then each item, and the Parcel constructor reads them back in the same order
 * through the item's CREATOR.
 */
package com.syvaro.skytube.data.model

import android.os.Parcel
import android.os.Parcelable

data class DeptAnnouncementDependents(
        var data: ArrayList<AnnouncementDependentData>
): Parcelable {
    /**
     * Reads the count first and then exactly that many items, so a count of 0 gives an empty list.
     */
    constructor(parcel: Parcel) : this(
        arrayListOf<AnnouncementDependentData>().apply {
            val size = parcel.readInt()
            repeat(size) {
                add(AnnouncementDependentData.CREATOR.createFromParcel(parcel))
            }
        })

    /**
     * The size has to come before the items because the reading constructor uses it to know how
     * many to rebuild.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(data.size)
        data.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeptAnnouncementDependents> {
        override fun createFromParcel(parcel: Parcel): DeptAnnouncementDependents {
            return DeptAnnouncementDependents(parcel)
        }

        override fun newArray(size: Int): Array<DeptAnnouncementDependents?> {
            return arrayOfNulls(size)
        }
    }


}
