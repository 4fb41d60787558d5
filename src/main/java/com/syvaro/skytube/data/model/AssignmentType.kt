/*
 * Distinguishes assignments addressed to the user from those the user sent, keyed by an integer
 * type.
 */
package com.syvaro.skytube.data.model

enum class AssignmentType(val type: Int){
    TYPE_TO_ME(0),
    TYPE_FROM_ME(1);

    companion object{
        /**
         * Only 0 maps to TYPE_TO_ME; 1, null and any other value such as 7 give TYPE_FROM_ME.
         */
        fun fromType(type: Int?): AssignmentType{
            return when(type){
                TYPE_TO_ME.type -> TYPE_TO_ME
                TYPE_FROM_ME.type -> TYPE_FROM_ME
                else -> TYPE_FROM_ME
            }
        }
    }
}
