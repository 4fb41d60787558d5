/*
 * Collects the attribute id arrays that the app's views read their XML attributes from, where each
 * position in an array names one attribute. Some arrays are literal numbers, others point at
 * generated R.styleable arrays, and the last two hold only the platform textColor attribute.
 * Several literal arrays overlap: CardView begins with both FloatingActionButton ids, and
 * ArcProgressBar's only id is the first of both.
 */
package app.ui;

import com.syvaro.skytube.R;

public final class StyleableIds {
    /**
     * Each literal array is in ascending id order, which obtainStyledAttributes needs for its
     * lookup. The numbers do not follow changes to resources, unlike the R.styleable references
     * below.
     */
    public static final int[] ArcProgressBar = new int[]{2130968926};
    public static final int[] CardView = new int[]{2130968926, 2130968969, 2130969168};
    public static final int[] ClipRoundImageView = new int[]{16842904, 16842906, 16843088, 16843091, 16843094, 16843101, 16843104};
    public static final int[] Constraint = new int[]{16842948, 2130968968, 2130969079, 2130969080, 2130969081, 2130969182, 2130969271, 2130969272, 2130969273, 2130969301, 2130969318, 2130969441, 2130969444, 2130969470, 2130969471, 2130969479, 2130969480, 2130969496};
    public static final int[] DamperView = new int[]{2130968975, 2130968998};
    public static final int[] FloatingActionButton = new int[]{2130968926, 2130968969};
    public static final int[] FloatingActionButton_Behavior_Layout = new int[]{2130969144};
    /**
     * HorizontalRectProgressBar and RoundImageView share the same single id, which is also the
     * first id of ClipRoundImageView.
     */
    public static final int[] HorizontalRectProgressBar = new int[]{16842904};
    public static final int[] RoundImageView = new int[]{16842904};
    public static final int[] SnackbarLayout = new int[]{16842927, 16843072, 2130968687, 2130968753, 2130968754, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130969102, 2130969103, 2130969138, 2130969164, 2130969171, 2130969172, 2130969209, 2130969340, 2130969341, 2130969342, 2130969433, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969442, 2130969443};

    // Arrays of the app's own form views (res/values/attrs_views.xml); each view reads its
    // attributes by position in its array.
    public static final int[] formFieldView = R.styleable.BaseFormFieldView;
    /** appcompat's Toolbar: position 1 is android:minHeight. */
    public static final int[] toolbar = R.styleable.Toolbar;
    /** textColor, textColorHint, hint, maxLines, minLines, singleLine, maxLength (ascending ids). */
    public static final int[] editTextFormFieldAttrs = new int[]{android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.hint, android.R.attr.maxLines, android.R.attr.minLines, android.R.attr.singleLine, android.R.attr.maxLength};
    /**
     * These point at the generated R.styleable arrays themselves, so any attribute added or
     * reordered in resources changes the indexes views read.
     */
    public static final int[] datePickerFormFieldAttrs = R.styleable.BaseDatePickerFormFieldView;
    public static final int[] attrIdsF = R.styleable.BaseTimePickerFormFieldView;
    public static final int[] dateTimePickerFormFieldAttrs = R.styleable.BaseDateTimePickerFormFieldView;
    public static final int[] baseRecycleFormView = R.styleable.BaseRecycleFormView;
    public static final int[] CustomMaterialCalendarView = R.styleable.CustomMaterialCalendarView;
    /**
     * Both arrays hold only textColor, so index 0 is the text color for either view.
     */
    public static final int[] TAApplyForgetPunchTypeFormFieldView = new int[]{android.R.attr.textColor};
    public static final int[] TAApplyForgetPunchLocationFormFieldView = new int[]{android.R.attr.textColor};
}
