/*
 * Abstract binding for a detail item layout that keeps four text views and a bindable mItem
 * holding a PostNoteDetailViewModel. The model is set through setItem, which a concrete subclass
 * implements.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class ItemDetailBinding extends androidx.databinding.ViewDataBinding {
    public static final int DEFAULT_FLAG;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView textName;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView textValue;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView textStateLable;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView textDate;
    @Bindable
    public app.postnote.PostNoteDetailViewModel mItem;

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * Keeps only textName, textValue, textDate and textStateLable; the scroll root, the two label
     * views and the divider are received but not stored.
     */
    public ItemDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.core.widget.NestedScrollView scrollRoot
        , androidx.appcompat.widget.AppCompatTextView textName
        , androidx.appcompat.widget.AppCompatTextView textNameLabel
        , androidx.appcompat.widget.AppCompatTextView textValue
        , androidx.appcompat.widget.AppCompatTextView textValueLabel
        , androidx.appcompat.widget.AppCompatTextView textDate
        , androidx.appcompat.widget.AppCompatTextView textStateLable
        , View vDivider
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textName = textName;
        this.textValue = textValue;
        this.textDate = textDate;
        this.textStateLable = textStateLable;
    }
    public abstract void setItem(@Nullable app.postnote.PostNoteDetailViewModel item);
}
