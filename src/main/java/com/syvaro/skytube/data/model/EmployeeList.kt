/*
 * Makes a list of Employee objects parcelable by writing the count and then each employee with
 * Java serialization, and rebuilds the list in that order when it is read.
 */
package com.syvaro.skytube.data.model

import android.os.Parcel
import android.os.Parcelable
import com.syvaro.skytube.model.Employee

data class EmployeeList(
    val data: List<Employee>
) : Parcelable {
    /**
     * Relies on the writer having stored exactly size serialized entries after the count.
     */
    constructor(parcel: Parcel) : this(
        mutableListOf<Employee>().apply {
            val size = parcel.readInt()
            repeat(size) {
                add(parcel.readSerializable() as Employee)
            }
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(data.size)
        data.forEach { dest.writeSerializable(it) }
    }

    /**
     * JvmField exposes CREATOR as a static field, which the Parcelable mechanism looks up by name.
     */
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EmployeeList> {
            override fun createFromParcel(source: Parcel): EmployeeList {
                return EmployeeList(source)
            }

            override fun newArray(size: Int): Array<EmployeeList?> {
                return arrayOfNulls(size)
            }
        }
    }
}
