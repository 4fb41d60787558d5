/*
 * Binds one NewsCenter record into a list item. setNewsCenter stores the record and marks dirty
 * bit 0x1, and executeBindings later copies the record's type, start date, title and read state
 * into an image and three text views. invalidateAll sets bit 0x2, so the first pass after
 * construction binds everything even when no record has been set. A null record leaves type, date
 * and title null and the read flag false, and the content label falls back to R.string.empty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.R;

import app.news.ui.NewsCenterBindingAdapters;

public class NewsCenterItemBinding extends ItemNewsCenterBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the container is found by id, at slot 5. Slots 1 to 4 are filled by mapBindings
        // from the views' data-binding tags.
        sViewsWithIds.put(R.id.cl_item_news_center_container, 5);
    }

    @NonNull
    public final FrameLayout rootLayout;
    /**
     * Bit 0x1 marks a new newsCenter and bit 0x2 a full invalidation. The initial all-ones value
     * counts as pending until the constructor resets it.
     */
    public long mDirtyFlags = -1L;

    public NewsCenterItemBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 6, null, sViewsWithIds));
    }

    // the views are looked up before the superclass constructor runs
    private NewsCenterItemBinding(@Nullable DataBindingComponent component, @NonNull View root, Object[] bindings) {
        super(component, root, 0, (ConstraintLayout) bindings[5], (AppCompatImageView) bindings[2],
                (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[3]);
        // Each bound view's lookup tag is cleared after mapping, which frees the tag for other
        // uses.
        this.imageCover.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textNewsTitle.setTag(null);
        this.textNewsDate.setTag(null);
        this.textNewsContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning here, rather than OR-ing, drops any earlier bits. Nothing is lost, because
            // 0x2 already falls inside the 0x3 mask that rebinds every view.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 13 is the generated id of the newsCenter variable. A value of another type fails the
        // cast with ClassCastException. Any other id returns false, so the caller knows the
        // variable was not consumed.
        if (13 == variableId) {
            setNewsCenter((com.syvaro.skytube.data.model.NewsCenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setNewsCenter(@Nullable com.syvaro.skytube.data.model.NewsCenter newsCenter) {
        this.newsCenter = newsCenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of the bindable property are notified first. requestRebind then schedules
        // executeBindings instead of running it now; executePendingBindings forces it to run at
        // once.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed under the lock. A setter that runs during this pass
        // therefore sets fresh bits for the next pass instead of having them wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.syvaro.skytube.data.model.NewsCenter newsCenter = this.newsCenter;
        java.util.Date newsCenterGetStartDate = null;
        java.lang.String newsCenterGetType = null;
        java.lang.String dateFormatterUtilsGetFormattedDate2Date = null;
        boolean newsCenterIsRead = false;
        java.lang.String newsCenterGetTitle = null;

        // Mask 0x3 covers both a new record (0x1) and invalidateAll (0x2). For example, after
        // setNewsCenter alone the flags are 0x1, and 0x1 & 0x3 is nonzero, so every value is read
        // again.
        if ((dirtyFlags & 0x3L) != 0) {



                // The getters run only on a non-null record. Otherwise the locals keep their
                // defaults of null and false.
                if (newsCenter != null) {
                    // read newsCenter.type
                    newsCenterGetType = newsCenter.getType();
                    // read newsCenter.startDate
                    newsCenterGetStartDate = newsCenter.getStartDate();
                    // read newsCenter.title
                    newsCenterGetTitle = newsCenter.getTitle();
                    // read newsCenter.read
                    newsCenterIsRead = newsCenter.isRead();
                }


                // read DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, newsCenter.startDate)
                dateFormatterUtilsGetFormattedDate2Date = com.syvaro.skytube.utils.DateFormatterUtils.getFormattedDate(com.syvaro.skytube.utils.DateFormatterUtils.Formatter.DATE_SLASH, newsCenterGetStartDate);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The type string drives both the cover icon here and the content label chosen by the
            // switch below.
            NewsCenterBindingAdapters.bindTypeIcon(this.imageCover, newsCenterGetType);
            NewsCenterBindingAdapters.bindReadStyle(this.textNewsTitle, newsCenterIsRead);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textNewsTitle, dateFormatterUtilsGetFormattedDate2Date);
            NewsCenterBindingAdapters.bindReadStyle(this.textNewsDate, newsCenterIsRead);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textNewsDate, newsCenterGetTitle);
            NewsCenterBindingAdapters.bindReadStyle(this.textNewsContent, newsCenterIsRead);
            // the content label depends on the news type
            TextView contentText = this.textNewsContent;
            int contentTextRes;
            // A null type is switched as an empty string, because a switch on a null String throws
            // NullPointerException; a null newsCenter counts as a null type. Matching is exact and
            // case-sensitive, and any other type shows R.string.empty.
            switch (newsCenterGetType == null ? "" : newsCenterGetType) {
                case "deptannouncement":
                    contentTextRes = R.string.FD_DeptAnnouncement;
                    break;
                case "ordering":
                    contentTextRes = R.string.FD_LatestOrder;
                    break;
                case "announcement":
                    contentTextRes = R.string.FD_LatestNews;
                    break;
                default:
                    contentTextRes = R.string.empty;
                    break;
            }
            contentText.setText(contentTextRes);
        }
    }
}
