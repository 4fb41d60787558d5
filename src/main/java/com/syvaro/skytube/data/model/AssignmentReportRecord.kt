/*
 * Holds one report message as an immutable value with data-class equality.
 */
package com.syvaro.skytube.data.model

data class AssignmentReportRecord (val Message: String)
