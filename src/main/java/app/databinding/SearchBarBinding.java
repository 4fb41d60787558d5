/*
 * Abstract base binding for a search bar with an edit text and a cancel text view; its constructor
 * passes only the component, root and field count up to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

public abstract class SearchBarBinding extends androidx.databinding.ViewDataBinding {

    // methods
    public SearchBarBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.EditText editTextSearch
        , android.widget.TextView textViewCancel
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}
