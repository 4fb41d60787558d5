/*
 * Adapts a Kotlin no-argument function to a dialog button listener. Every click runs the stored
 * action, whichever dialog or button fired it.
 */
package app.postnote;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class InvokeActionClickListener implements DialogInterface.OnClickListener {
    public final Function0 action;
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.action.invoke();
    }
    
    public InvokeActionClickListener(Function0 action) {
        this.action = action;
    }
}
