/*
 * Data-binding adapters for news center rows: one shows read items in gray regular text and unread
 * ones in black bold, and the other picks an icon from the item's type string.
 */
package app.news.ui;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.BindingAdapter;

import com.syvaro.skytube.R;

public final class NewsCenterBindingAdapters {

    @BindingAdapter({ "newsCenterReadStyle" })
    public static final void bindReadStyle(AppCompatTextView text, boolean isRead) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "text");
        // Opaque gray for read and opaque black for unread; style 0 is normal and 1 is bold.
        text.setTextColor(isRead ? 0xff888888 : 0xff000000);
        text.setTypeface(null, isRead ? 0 : 1);
    }


    @BindingAdapter({ "newsCenterType" })
    public static final void bindTypeIcon(AppCompatImageView image, String type) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(image, "image");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(type, "type");
        // Any type not matched below, "announcement" included, keeps the general info icon.
        int resId = R.drawable.info_news;
        
        // The hash only narrows the case and equals checks the exact text, so another string with
        // the same hash keeps the default.
        switch (type.hashCode()) {
            case 156781895:
                type.equals("announcement");
                break;
            case 1234314708:
                if (type.equals("ordering")) {
                    resId = R.drawable.info_shop;
                }
                break;
            case 2118847500:
                if (type.equals("deptannouncement")) {
                    resId = R.drawable.info_adm;
                }
                break;
        }
        
        image.setImageResource(resId);
    }
}
