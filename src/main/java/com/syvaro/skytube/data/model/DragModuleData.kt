/*
 * Describes a draggable module with a title, hint, type, span and float priority, extending
 * ModuleData. It is parcelled field by field in one fixed order. setPriority handles priority
 * changes and leaves types 0 and 1 unchanged.
 */
package com.syvaro.skytube.data.model

import android.os.Parcel
import android.os.Parcelable

data class DragModuleData(
        val title: String = "",
        val hint: String = "",
        val type: Int,
        val span: Int = 1,
        var priority: Float = 0f,
        val moduleData: ModuleData = ModuleData()
) : ModuleData(moduleData.homeGridItemType) {

    /**
     * Builds an entry with an empty title and hint and a span of 1.
     */
    constructor(moduleData: ModuleData, type: Int, priority: Float) : this("", "", type, 1, priority, moduleData)
    /**
     * Reads in the same order writeToParcel writes, and the !! calls throw if a string or the
     * nested module comes back null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readFloat(),
            parcel.readParcelable(DragModuleData::class.java.classLoader)!!)

    /**
     * Adds to the current priority, so 2.5 plus 1 gives 3.5, unless setPriority skips the type.
     */
    fun addPriority(toAdd: Int): DragModuleData {
        return setPriority(priority + toAdd)
    }

    /**
     * Changes this object in place and returns it so calls can be chained.
     */
    fun setPriority(f: Float): DragModuleData {
        // Types 0 and 1 keep their priority
        if (type == 0 || type == 1)
            return this
        priority = f
        return this
    }

    /**
     * Creates a plain ModuleData carrying only homeGridItemType.
     */
    fun toModuleData() = ModuleData(homeGridItemType)

    /**
     * Types 0 and 1 print the literal word title instead of their title value.
     */
    override fun toString(): String {
        return if (type == 0 || type == 1)
            "title(" + priority + ")"
        else title + "(" + priority + ")"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(hint)
        parcel.writeInt(type)
        parcel.writeInt(span)
        parcel.writeFloat(priority)
        parcel.writeParcelable(moduleData, flags)
    }

    companion object CREATOR : Parcelable.Creator<DragModuleData> {
        override fun createFromParcel(parcel: Parcel): DragModuleData {
            return DragModuleData(parcel)
        }

        override fun newArray(size: Int): Array<DragModuleData?> {
            return arrayOfNulls(size)
        }
    }


}
