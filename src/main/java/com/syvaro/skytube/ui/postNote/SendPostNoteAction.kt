/*
 * Wraps a no-argument action so it can be invoked with a redirection id, which the action never
 * receives.
 */
package com.syvaro.skytube.ui.postNote

inline class SendPostNoteAction(private val action: () -> Unit){
    operator fun invoke(redirectionId: String?) {
        return action.invoke()
    }
}
