/*
 * Holds an order's payment state, items, payer and extra total price, mapped from JSON through
 * Gson names and passed around as a Parcelable. summary and isGiveUp read the item list.
 * writeToParcel and CREATOR share one layout: pay flag, list marker, then count and items, payer,
 * total.
 */
package com.syvaro.skytube.data.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.google.gson.annotations.SerializedName

data class MyOrder(
	/**
	 * Boolean
	 *
	 * 付款狀態
	 */
	@field:SerializedName("IsPay")
	val isPay: Boolean = false,

	/**
	 * List\<OrderItem\>
	 *
	 * 訂單項目
	 */
	@field:SerializedName("OrderItem")
	val orderItem: List<OrderItem>? = null,

	/**
	 * String?
	 *
	 * 付款人
	 */
	@field:SerializedName("Payer")
	val payer: String? = "",

	/**
	 * Int
	 *
	 * 追加訂購的單點項目追加費用
	 */
	@field:SerializedName("TotalPrice")
	val totalPrice: Int = 0
) : Parcelable {

	override fun describeContents(): Int = 0

	/**
	 * 精簡描述
	 * 將單點中所有商品名稱組合成一個字串
	 */
	val summary: String get() = orderItem?.ifEmpty {
		// A null or empty list yields ""; otherwise each item's details are joined by newlines.
		return ""
	} ?.map { it.getDetails() } ?.let {
		return TextUtils.join("\n", it)
	} ?: ""

	/**
	 * 判斷是否有放棄單點
	 *
	 * @param giveUp 放棄單點的名稱
	 */
	fun isGiveUp(giveUp: String): Boolean = orderItem?.ifEmpty {
		// A null or empty list means nothing was given up; otherwise item names must match
		// exactly.
		return false
	} ?.any { it.name == giveUp } ?: false

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(if (isPay) 1 else 0)
		orderItem?.let {
			// Marker 1 means a list follows, 0 means null, so null and empty stay distinct after
			// reading back.
			parcel.writeInt(1)
			parcel.writeInt(it.size)
			it.forEach { item ->
				item.writeToParcel(parcel, 0)
			}
		} ?: parcel.writeInt(0)
		parcel.writeString(payer)
		parcel.writeInt(totalPrice)
	}

	companion object CREATOR : Parcelable.Creator<MyOrder> {
		override fun createFromParcel(source: Parcel): MyOrder {
			val isPay = source.readInt() != 0
			val orderItems = if (source.readInt() != 0) {
				val itemSize = source.readInt()
				ArrayList<OrderItem>(itemSize).apply {
					for (l in 0 until itemSize) {
						add(OrderItem.CREATOR.createFromParcel(source))
					}
				}
			} else null
			val payer = source.readString()
			val totalPrice = source.readInt()
			return MyOrder(isPay, orderItems, payer, totalPrice)
		}

		override fun newArray(size: Int): Array<MyOrder?> {
			return arrayOfNulls(size)
		}
	}

}
