/*
 * Describes one home-grid module whose GridItem.HomeGridItemType supplies its icon, title and
 * default show index. unreadCount and showIndex travel with it as a Parcelable. writeToParcel and
 * CREATOR must keep the same order: type name, unread count, show index.
 */
package com.syvaro.skytube.data.model

import android.os.Parcel
import android.os.Parcelable

import com.syvaro.skytube.model.GridItem

open class ModuleData(
	val homeGridItemType: GridItem.HomeGridItemType = GridItem.HomeGridItemType.NewsCenter,
	var unreadCount: Int = 0,
	val showIndex: Int = homeGridItemType.defaultShowIndex
): Parcelable {
	/**
	 * Not parceled, so a copy rebuilt from a Parcel is always shown again.
	 */
	var isShow = true
	val iconResourceId: Int get() = homeGridItemType.iconResId
	val titleResourceId: Int get() = homeGridItemType.titleResId
	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(homeGridItemType.name)
		parcel.writeInt(unreadCount)
		parcel.writeInt(showIndex)
	}

	companion object CREATOR : Parcelable.Creator<ModuleData> {
		override fun createFromParcel(parcel: Parcel): ModuleData {
			// valueOf throws if the stored name matches no enum constant.
			return ModuleData(
				GridItem.HomeGridItemType.valueOf(parcel.readString()!!),
				parcel.readInt(),
				parcel.readInt()
			)
		}

		override fun newArray(size: Int): Array<ModuleData?> {
			return arrayOfNulls(size)
		}
	}
}
