/*
 * Pairs each relationship with a numeric code and a string resource id for its display label, and
 * maps stored codes back to constants.
 */
package com.syvaro.skytube.data.model

import com.syvaro.skytube.R

enum class DependentRelationship(val code: Int, val resourceId: Int) {
    SELF(0, R.string.SH_Self),
    PARENT(1, R.string.SH_Parent),
    CHILD(2, R.string.SH_Child),
    SIBLING(3, R.string.SH_Sibling),
    GRAND_PARENT(4, R.string.SH_Grandparent),
    FRIEND(5, R.string.FD_Friend),
    RELATIVE(6, R.string.FD_Relative),
    SPOUSE(7, R.string.SH_Spouse);

    companion object {
        /**
         * Returns the constant whose code matches, and any unknown code, such as -1 or 8, falls
         * back to SELF just as 0 does.
         */
        fun fromCode(code: Int): DependentRelationship {
            return when (code) {
                PARENT.code -> PARENT
                CHILD.code -> CHILD
                SIBLING.code -> SIBLING
                GRAND_PARENT.code -> GRAND_PARENT
                FRIEND.code -> FRIEND
                RELATIVE.code -> RELATIVE
                SPOUSE.code -> SPOUSE
                else -> SELF
            }
        }
    }
}
