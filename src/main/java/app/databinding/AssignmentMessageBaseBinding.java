/*
 * Abstract data-binding base for an assignment message row. It holds the row container and the
 * title and body text views that a subclass constructor passes in. It also declares two bindable
 * variables, position and message, and leaves their setters to subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.data.model.AssignmentMessage;

public abstract class AssignmentMessageBaseBinding extends ViewDataBinding {
    @Bindable
    public int position;
    @Bindable
    public AssignmentMessage message;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView bodyText;

    /**
     * The views arrive already resolved and cast by the subclass. ViewDataBinding receives only
     * the binding component, the root view and the observed-field count.
     */
    public AssignmentMessageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container
        , AppCompatTextView titleText
        , AppCompatTextView bodyText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.titleText = titleText;
        this.bodyText = bodyText;
    }
    public abstract void setPosition(int position);

    public abstract void setMessage(@Nullable AssignmentMessage message);

    /**
     * A second accessor for container that returns the same LinearLayout as the public field.
     */
    @NonNull
    public LinearLayout getLlUpdateRecordsAttachments() {
        return container;
    }

    public static final int LAYOUT_INDEX = 0;
}
