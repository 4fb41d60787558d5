/*
 * Abstract form row laid out as a three-column GridLayout with a left icon, a title, a value area
 * supplied by a subclass, a right icon and an underline. Construction reads XML attributes, asks
 * the subclass once for its value view, and then runs initView. initView inflates one of three
 * layouts chosen by orientation, binds the views, swaps the ViewStub for the value view and
 * applies the stored sizes, colors and title. The title may carry a red star prefix, which
 * getTitleText strips, so the text can be rebuilt when the flag changes. setWrong swaps the title
 * and subclass colors between mWrongColor and mTitleColor, and the error and star flags survive a
 * save and restore.
 */
package com.syvaro.skytube.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.gridlayout.widget.GridLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvaro.skytube.R;

import app.ui.StyleableIds;

/**
 * 表单字段的基类
 * 此类不应该直接被使用，请使用子类
 *
 */
public abstract class BaseFormFieldView<T> extends GridLayout implements View.OnClickListener {

    // viewstub布局，默认布局
    public int mLayoutOrientation = LinearLayout.VERTICAL;

    // 最小高度
    private static final int DEFAULT_MINIMUM_HEIGHT = 70; /// DP

    // 追加在标题后面的分隔文字
    private String mSplitText = "";

    // 标题
    private String mTitle;

    // 标题文字颜色（不包含报错后的颜色）
    private ColorStateList mTitleColor;

    // 从xml中获取的预设值
    private String mValue;

    // 内容区域的View，初始化时替换掉viewstub
    private View mValueView;
    /**
     * Defaults to the stub's own id, so once initView removes the stub the value view answers to
     * that id. Attribute index 16 can override it.
     */
    private int mValueViewId = R.id.base_form_field_view_value;

    // 最小高度
    private int mMinimumHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            DEFAULT_MINIMUM_HEIGHT, getResources().getDisplayMetrics()
    );

    // 标题和内容之间的间隔，单位像素
    private float mSingleValueInterval = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            15, getResources().getDisplayMetrics()
    );

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; STAR is both the shown
     * prefix and the unit measured for padding.
     */
    private static final String KEY_SUPER_STATE = "key_super_state";
    private static final String STAR = "*";
    private static final String KEY_IS_WRONG = "key_is_wrong";
    private static final String KEY_IS_SHOW_STAR = "key_is_show_star";

    // 设置内容变更通知的监听器。
    public OnValueChangedListener<T> mOnValueChangedListener;

    // 右侧箭头的控件
    @Bind(R.id.base_form_field_view_right_image)
    public ImageView mRightImageView;

    // 左侧自定义图标
    @Bind(R.id.base_form_field_view_left_image)
    public ImageView mLeftImageView;

    // 标题TextView，显示字段名称
    @Bind(R.id.base_form_field_view_title)
    public TextView mTitleTextView;

    // 内容区域的占位ViewStub，初始化时被内容View替换
    @Bind(R.id.base_form_field_view_value)
    public ViewStub mValueViewStub;

    // 底下的横线
    @Bind(R.id.base_form_field_view_underline)
    public View mUnderlineView;

    // 右侧图标资源
    private Drawable mRightImageDrawable = getResources().getDrawable(R.drawable.ic_keyboard_arrow_right_black_36dp);
    // 左侧图标资源
    private Drawable mLeftImageDrawable;

    // 字段错误时的颜色，默认使用系统提供的红色
    private ColorStateList mWrongColor = ColorStateList.valueOf(getResources().getColor(android.R.color.holo_red_light));


    // 右侧图片的宽度高度（默认按照自身大小计算）
    private int mRightImageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * WRAP_CONTENT unless attribute index 7 sets a pixel size; initView copies it into the right
     * image's layout params.
     */
    private int mRightImageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    // 左侧图片的宽度高度（默认按照自身大小计算）
    private int mLeftImageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * WRAP_CONTENT unless attribute index 3 sets a pixel size; initView copies it into the left
     * image's layout params.
     */
    private int mLeftImageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    // 底下横线的高度
    private int mUnderlineHeight = 0;

    // 底下横线的颜色
    private int mUnderlineColor = 0xFFD4D4D4;

    // 需要显示*号的标志
    private boolean mShowStar = false;


    public BaseFormFieldView(Context context) {
        super(context);
        // Without an AttributeSet, every field keeps its initializer default.
        init(null);
    }

    public BaseFormFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BaseFormFieldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * 获取子类提供的内容区域View
     */
    public abstract View getValueView();


    /**
     * Last value passed to setWrong; saved and restored with the instance state.
     */
    private boolean mIsWrong = false;

    // 增加保存状态
    @Override
    public Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();
        // Wraps the superclass state in a Bundle together with the error and star flags.
        // onRestoreInstanceState unpacks them by the same keys.
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState());
        bundle.putBoolean(KEY_IS_WRONG, mIsWrong);
        bundle.putBoolean(KEY_IS_SHOW_STAR, mShowStar);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unpacked; any other Parcelable goes to super unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            state = bundle.getParcelable(KEY_SUPER_STATE);
            mIsWrong = bundle.getBoolean(KEY_IS_WRONG);
            // Reapplies the error or normal colors to the title and the subclass value area.
            setWrong(mIsWrong);
            // setShowStar reads the title with the current flag, then applies the restored one. The
            // startsWith check in getTitleText keeps a title without a star intact.
            setShowStar(bundle.getBoolean(KEY_IS_SHOW_STAR));
        }
        // super receives the inner state that GridLayout saved, not the wrapping Bundle.
        super.onRestoreInstanceState(state);
    }

    /**
     * 初始化自定义属性，和view
     */
    private void init(AttributeSet attrs) {
        // The field is its own click listener; subclasses supply onClick.
        setOnClickListener(this);
        if (attrs != null) {
            // Both attribute readers run before getValueView, so a subclass can already read
            // mLayoutOrientation, as BaseFormFieldTextView does.
            initCustomAttributes(attrs);
            initToolbarAttributes(attrs);
        }
        // Fetched only here, once; every later initView re-adds this same instance.
        mValueView = getValueView();
        mValueView.setId(mValueViewId);
        // The layout editor preview gets a placeholder title, which replaces any XML title.
        if (isInEditMode()) {
            mTitle = "Title";
        }

        setColumnCount(3);

        initView();
    }

    private void initToolbarAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, StyleableIds.toolbar, 0, 0);
        try {
            // getIndexCount counts only the attributes actually set, so absent ones keep their
            // field defaults.
            int mAttrsCount = a.getIndexCount();
            for (int i = 0; i < mAttrsCount; i++) {
                int mAttr = a.getIndex(i);
                // 下标1为最小高度
                if (mAttr == 1) mMinimumHeight = (int) a.getDimension(mAttr, 0);
            }
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }
    }

    private void initCustomAttributes(AttributeSet attrs) {
        // 核心，在这里获取到所有自定义属性
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, StyleableIds.formFieldView, 0, 0);
        try {
            int mAttrsCount = a.getIndexCount();
            for (int i = 0; i < mAttrsCount; i++) {
                int mAttr = a.getIndex(i);
                // Cases are indices within StyleableIds.formFieldView. Both 0 and 5 write
                // mLayoutOrientation.
                switch (mAttr) {
                    case 0:
                        mLayoutOrientation = a.getInt(mAttr, mLayoutOrientation);
                        break;
                    case 1:
                        mSingleValueInterval = a.getDimension(mAttr, mSingleValueInterval);
                        break;
                    case 6:
                        // Replaces the default arrow drawable set by the field initializer.
                        mRightImageDrawable = a.getDrawable(mAttr);
                        break;
                    case 2:
                        mLeftImageDrawable = a.getDrawable(mAttr);
                        break;
                    case 8:
                        mRightImageWidth = a.getDimensionPixelSize(mAttr, mRightImageWidth);
                        break;
                    case 7:
                        mRightImageHeight = a.getDimensionPixelSize(mAttr, mRightImageHeight);
                        break;
                    case 4:
                        mLeftImageWidth = a.getDimensionPixelSize(mAttr, mLeftImageWidth);
                        break;
                    case 3:
                        mLeftImageHeight = a.getDimensionPixelSize(mAttr, mLeftImageHeight);
                        break;
                    case 11:
                        // initView applies this only when it is non-empty.
                        mTitle = a.getString(mAttr);
                        break;
                    case 12:
                        mTitleColor = a.getColorStateList(mAttr);
                        break;
                    case 15:
                        mValue = a.getString(mAttr);
                        break;
                    case 10:
                        // setTitleText appends this after the title text.
                        mSplitText = a.getString(mAttr);
                        break;
                    case 5:
                        mLayoutOrientation = a.getInt(mAttr, mLayoutOrientation);
                        break;
                    case 13:
                        mUnderlineColor = a.getColor(mAttr, mUnderlineColor);
                        break;
                    case 14:
                        mUnderlineHeight = a.getDimensionPixelSize(mAttr, mUnderlineHeight);
                        break;
                    case 16:
                        // Falls back to the stub's id when the resource id cannot be read.
                        mValueViewId = a.getResourceId(mAttr, R.id.base_form_field_view_value);
                        break;
                    case 17:
                        mWrongColor = a.getColorStateList(mAttr);
                        break;
                    case 9:
                        mShowStar = a.getBoolean(mAttr, false);
                        break;
                }
            }
        } finally {
            // Same recycle-in-finally rule as initToolbarAttributes.
            a.recycle();
        }
    }

    public final int getCurrentTitleTextColor() {
        return mTitleTextView.getCurrentTextColor();
    }

    public final String getTitleText() {
        // Strips one leading star only while the star is shown. For example, "*Name" with the star
        // on gives "Name". With the star off, setTitleText adds no star, so the text is returned
        // as is.
        if (mShowStar && mTitleTextView.getText().toString().startsWith(STAR)) {
            return mTitleTextView.getText().toString().substring(1);
        } else {
            return mTitleTextView.getText().toString();
        }
    }

    public final ColorStateList getTitleTextColors() {
        return mTitleTextView.getTextColors();
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public void initView() {
        // 重新视图，清空所有内容并且初始化，在orientation修改之类的时候，引起重新布局之后，需要进行重新布局

        // 取消之前的绑定信息，这个时机可以保证绑定信息都是正确的
        ButterKnife.unbind(this);
        // 清空当前布局
        removeAllViews();

        // VERTICAL and HORIZONTAL each pick their own layout; any other orientation value falls to
        // the multiple layout.
        int layoutId;
        LayoutInflater mLayoutInflater = null;
        switch (mLayoutOrientation) {
            case LinearLayout.VERTICAL:
                layoutId = R.layout.item_base_form_field_view;
                mLayoutInflater = LayoutInflater.from(getContext());
                break;
            case LinearLayout.HORIZONTAL:
                layoutId = R.layout.item_base_form_field_view_horizontal;
                mLayoutInflater = LayoutInflater.from(getContext());
                break;
            default:
                layoutId = R.layout.item_base_form_field_view_multiple;
                mLayoutInflater = LayoutInflater.from(getContext());
                break;
        }

        // With attachToRoot true, inflate returns this view itself, so bind and setMinimumHeight
        // act on the whole field.
        View view = mLayoutInflater.inflate(layoutId, this, true);
        // Fills the five @Bind fields through BaseFormFieldView$$ViewBinder; each must exist in
        // the chosen layout.
        ButterKnife.bind(this, view);

        view.setMinimumHeight(mMinimumHeight);

        // 水平布局时，在标题和内容之间留出间隔
        if (mLayoutOrientation == LinearLayout.HORIZONTAL) {
            ViewGroup.LayoutParams layoutParams = mTitleTextView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = (int) mSingleValueInterval;
            }
            // Reassigning the params requests a new layout pass with the changed margin.
            mTitleTextView.setLayoutParams(layoutParams);
        }

        // 设置左侧图标
        mLeftImageView.setImageDrawable(mLeftImageDrawable);
        // Applies the stored size, which is WRAP_CONTENT unless XML set one.
        ViewGroup.LayoutParams layoutParams = mLeftImageView.getLayoutParams();
        layoutParams.height = mLeftImageHeight;
        layoutParams.width = mLeftImageWidth;
        mLeftImageView.setLayoutParams(layoutParams);

        // 如果xml中包含标题，设置标题内容
        if (!TextUtils.isEmpty(mTitle)) {
            // Goes through setTitleText so the star or its padding and the split text are applied.
            setTitleText(mTitle);
        }

        // 编辑控件初始化
        if (!TextUtils.isEmpty(mValue)) hookInitValueView(mValue);

        // 如果xml中包含标题颜色，设置标题颜色，否则保存当前颜色到mTitleColor
        if (mTitleColor != null) {
            // Captures the default color when XML gave none, so setWrong(false) can restore it
            // later.
            mTitleTextView.setTextColor(mTitleColor);
        } else {
            mTitleColor = mTitleTextView.getTextColors();
        }

        mTitleTextView.getPaint().setFakeBoldText(true);

        // 如果内容View已经被添加过了，先从原来的父布局中移除
        if (mValueView.getParent() != null) {
            // After a rebuild the value view still belongs to the previous layout's container.
            // Adding it again without detaching would throw, because a view can have only one
            // parent.
            ViewGroup parent = (ViewGroup) mValueView.getParent();
            parent.removeView(mValueView);
        }

        // 用内容View替换ViewStub
        ViewGroup parent = (ViewGroup) mValueViewStub.getParent();
        // Adds the value view at the stub's index with the stub's layout params before removing
        // the stub, so it takes exactly the stub's slot.
        int start = parent.indexOfChild(mValueViewStub);
        parent.addView(mValueView, start, mValueViewStub.getLayoutParams());
        parent.removeView(mValueViewStub);

        // 设置右侧图标图标
        mRightImageView.setImageDrawable(mRightImageDrawable);
        // Same size handling as the left image, using the right-image values.
        layoutParams = mRightImageView.getLayoutParams();
        layoutParams.height = mRightImageHeight;
        layoutParams.width = mRightImageWidth;
        mRightImageView.setLayoutParams(layoutParams);

        // 设置底下分隔线
        mUnderlineView.setBackgroundColor(mUnderlineColor);
        // The default height of 0 leaves the underline with no visible height.
        layoutParams = mUnderlineView.getLayoutParams();
        layoutParams.height = mUnderlineHeight;
        mUnderlineView.setLayoutParams(layoutParams);

        // Runs last, when every bound view and the value view are in place.
        onPostInitView();
    }

    /**
     * 用xml中的预设值初始化内容，由子类将字符串转换成各自的实体
     *
     * @param text
     */
    public void hookInitValueView(String text) {
    }

    /**
     * 初始化View完成之后的回调
     */
    public void onPostInitView() {

    }

    /**
     * 修改字段名称，默认颜色和大小属性已经在xml中进行设置。可以通过xml配置属性进行修改
     */
    public final void setTitleText(@StringRes int resId) {
        // Resolves the string resource and goes through the same star and split handling.
        setTitleText(getContext().getString(resId));
    }

    public final void setTitleText(CharSequence title) {

        if (mShowStar) {

            // Html.fromHtml turns the star into a red span; the later append calls keep that span.
            mTitleTextView.setText(Html.fromHtml("<font color=\"red\">*</font>"));

            // 已显示星号，不需要占位
            mTitleTextView.setPadding(0, 0, 0, 0);

        } else {

            mTitleTextView.setText("");

            // 未显示星号时，用星号的宽度占位
            mTitleTextView.setPadding((int) mTitleTextView.getPaint().measureText(STAR), 0, 0, 0);
        }

        // The title follows the star or the star-width padding, then the split text is appended.
        mTitleTextView.append(title);

        mTitleTextView.append(mSplitText);

        // Stores the text without the star (split text included), which a later initView
        // reapplies.
        mTitle = getTitleText().toString();

        // Subclass hook, called after every title change.
        onSetTitleText();
    }

    public void onSetTitleText() {

    }

    /**
     * 修改字段名称颜色属性，默认颜色和大小属性已经在xml中进行设置。可以通过xml配置属性进行修改
     *
     * @param color
     */
    public final void setTitleTextColor(int color) {
        mTitleTextView.setTextColor(color);
        // Updates mTitleColor so setWrong(false) restores this new color instead of the XML one.
        mTitleColor = getTitleTextColors();
    }

    public final void setTitleTextColor(ColorStateList color) {
        mTitleTextView.setTextColor(color);
        // Same as the int overload, keeping mTitleColor in sync with the shown color.
        mTitleColor = getTitleTextColors();
    }

    /**
     * 子类根据正常和错误情况修改值展示UI的颜色
     *
     * @param color
     */
    public abstract void changeColor(ColorStateList color);

    /**
     * 当设置值错误时，调整显示
     *
     * @param value
     */
    public final void setWrong(boolean value) {
        this.mIsWrong = value;
        // A null mWrongColor, for example from setWrongTextColor(null), falls back to the normal
        // title color even when value is true.
        if (value && mWrongColor != null) {
            mTitleTextView.setTextColor(mWrongColor);
            changeColor(mWrongColor);
        } else {
            mTitleTextView.setTextColor(mTitleColor);
            changeColor(mTitleColor);
        }
    }

    public final void setWrongTextColor(int color) {
        // A single state set of new int[0] matches every view state, so the color applies whether
        // the view is pressed, disabled or focused.
        setWrongTextColor(new ColorStateList(new int[][]{new int[0]}, new int[]{color}));
    }

    public final void setWrongTextColor(ColorStateList colorStateList) {
        // Only stored; the change shows on the next setWrong(true) call.
        this.mWrongColor = colorStateList;
    }

    /**
     * 更换右侧图标
     *
     * @param resource
     */
    public final void setRightImageResource(int resource) {
        mRightImageView.setImageResource(resource);
        // Kept so the next initView rebuild shows the same image.
        mRightImageDrawable = mRightImageView.getDrawable();
    }

    public void setShowStar(boolean show) {
        // Reads the title before flipping the flag, so getTitleText strips the star according to
        // the current state.
        String title = getTitleText();
        mShowStar = show;
        setTitleText(title);
    }

    /**
     * 设置值
     */
    public abstract void setValue(T value);

    /**
     * 获取值
     */
    public abstract T getValue();

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // INVISIBLE keeps the icon's space, so the row does not shift when it is enabled or
        // disabled.
        mRightImageView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    public final void setOnValueChangedListener(OnValueChangedListener<T> onValueChangedListener) {
        // Only stores the listener; nothing in this class calls it.
        this.mOnValueChangedListener = onValueChangedListener;
    }

    public interface OnValueChangedListener<T> {

        /**
         * 值改变时调用
         */
        void OnValueChanged(T newValue, boolean fromUser);
    }
}
