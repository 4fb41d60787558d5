/*
 * Runs the given callback once, inside a suspending context.
 */
package com.syvaro.skytube.ui.assignment

suspend fun addAssignmentFromMeAction(action: () -> Unit) {
    action()
}
