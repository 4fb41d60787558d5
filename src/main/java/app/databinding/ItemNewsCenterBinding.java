/*
 * Holds references to a news list item's cover image and its title, date and content text views,
 * plus a bindable newsCenter model that a concrete subclass sets through setNewsCenter. inflate
 * builds the binding from item_news_center through DataBindingUtil. The constructor also receives
 * the root ConstraintLayout but keeps no field for it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class ItemNewsCenterBinding extends androidx.databinding.ViewDataBinding {
    public static final int DEFAULT_FLAG;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView textNewsContent;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView textNewsDate;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView textNewsTitle;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageCover;
    @Bindable
    public com.syvaro.skytube.data.model.NewsCenter newsCenter;

    static {
        DEFAULT_FLAG = 0;
    }

    public ItemNewsCenterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout scrollRoot
        , androidx.appcompat.widget.AppCompatImageView imageCover
        , androidx.appcompat.widget.AppCompatTextView textNewsTitle
        , androidx.appcompat.widget.AppCompatTextView textNewsDate
        , androidx.appcompat.widget.AppCompatTextView textNewsContent
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textNewsContent = textNewsContent;
        this.imageCover = imageCover;
        this.textNewsDate = textNewsDate;
        this.textNewsTitle = textNewsTitle;
    }
    public abstract void setNewsCenter(@Nullable com.syvaro.skytube.data.model.NewsCenter newsCenter);

    @NonNull
    public static ItemNewsCenterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.syvaro.skytube.R.layout.item_news_center, root, attachToRoot);
    }
}
