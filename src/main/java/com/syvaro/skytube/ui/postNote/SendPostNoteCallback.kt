/*
 * Wraps a no-argument action in an inline class. Invoking the wrapper runs the action.
 */
package com.syvaro.skytube.ui.postNote

inline class SendPostNoteCallback ( private val action: () -> Unit ) {
    operator fun invoke() {
        return action.invoke()
    }
}
