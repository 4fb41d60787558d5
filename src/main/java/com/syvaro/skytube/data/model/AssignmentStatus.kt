/*
 * Maps assignment status strings to enum constants or integer codes. Both lookups fall back to
 * Unconfirmed on null or unmatched text.
 */
package com.syvaro.skytube.data.model

enum class AssignmentStatus(val statusCode: Int, val status: String){
    /**
     * Unconfirmed's empty status string is never matched directly; an empty input reaches it
     * through the else branch like any other unknown text.
     */
    Unconfirmed(0, ""),
    Process(1, "Process"),
    Back(2, "Back"),
    Overdue(3, "Overdue"),
    End(4, "End"),
    Close(5, "Close");

    companion object{
        fun valueOfFromString(status: String?): AssignmentStatus {
            return when(status){
                Process.status -> Process
                Back.status -> Back
                Overdue.status -> Overdue
                End.status -> End
                Close.status -> Close
                else -> Unconfirmed
            }
        }

        /**
         * This is the same case-sensitive matching as valueOfFromString, but it returns the code:
         * "Overdue" gives 3, while "overdue" gives 0.
         */
        fun fromStatus(status: String?): Int {
            return when(status){
                Process.status -> Process.statusCode
                Back.status -> Back.statusCode
                Overdue.status -> Overdue.statusCode
                End.status -> End.statusCode
                Close.status -> Close.statusCode
                else -> Unconfirmed.statusCode
            }
        }
    }
}
