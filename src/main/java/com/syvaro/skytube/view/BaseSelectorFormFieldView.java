/*
 * Base for form fields that open a separate Fragment so the user can pick a value. A click asks
 * the subclass for a Fragment through getFragment and hands it to the hosting MainFragmentActivity
 * for navigation. The nested text variant shows the chosen value through one
 * BaseFormFieldTextViewWrap, which it creates lazily.
 */
package com.syvaro.skytube.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syvaro.skytube.MainFragmentActivity;

/**
 * 選択肢がフラグメントとして遷移する、選択フィールドです。
 */
public abstract class BaseSelectorFormFieldView<T> extends BaseFormFieldView<T> {

    private FragmentManager fragmentManager;

    private int containerViewId;

    /* ************************************************
     *                 Abstracts
     ************************************************ */

    /**
     * 選択時に遷移するフラグメントクラスを取得します。
     */
    public abstract Fragment getFragment();

    /* ************************************************
     *                 Views
     ************************************************ */

    /**
     * 遷移ボタン型の選択フィールドです。
     */
    public static abstract class BaseSelectorFormFieldTextView<T> extends BaseSelectorFormFieldView<T> {

        private BaseFormFieldTextView.BaseFormFieldTextViewWrap mBaseFormFieldTextViewWrap;

        public BaseFormFieldTextView.BaseFormFieldTextViewWrap getBaseFormFieldTextViewWrap() {
            // Created on first use, so every accessor below shares one wrapper.
            if (mBaseFormFieldTextViewWrap == null) {
                mBaseFormFieldTextViewWrap = new BaseFormFieldTextView.BaseFormFieldTextViewWrap();
            }
            return mBaseFormFieldTextViewWrap;
        }

        /**
         * フィールドの数値をテキストとして設定します。
         */
        public void setValueText(String text) {
            // Passes the title view to the wrapper together with the text.
            getBaseFormFieldTextViewWrap().setValueText(text, getTitleTextView());
        }

        /**
         * フィールドの数値を取得します。
         */
        public final String getValueText() {
            return getBaseFormFieldTextViewWrap().getValueText();
        }

        /**
         * テキストの色を設定します。
         */
        public void setValueColor(ColorStateList color) {
            getBaseFormFieldTextViewWrap().setValueColor(color);
        }

        /**
         * フィールドの値View Text
         */
        @Override
        public final View getValueView() {
            // Final, so every subclass shows its value through the wrapper. The base field's
            // mLayoutOrientation is passed along to decide the view the wrapper returns.
            return getBaseFormFieldTextViewWrap().getValueView(getContext(), mLayoutOrientation);
        }

        public BaseSelectorFormFieldTextView(Context context) {
            super(context);
        }

        public BaseSelectorFormFieldTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public BaseSelectorFormFieldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

    }

    /* ************************************************
     *                 Constructors
     ************************************************ */

    public BaseSelectorFormFieldView(Context context) {
        super(context);
    }

    public BaseSelectorFormFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSelectorFormFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /* ************************************************
     *                Override Methods
     ************************************************ */

    @Override
    public void onClick(View v) {
        // Requests a fragment from getFragment on every click. The view's context must be a
        // MainFragmentActivity, otherwise the cast in showFragment throws ClassCastException.
        showFragment(getFragment());
    }

    /* ************************************************
     *                 Publics
     ************************************************ */

    /**
     *
     * @param fragmentManager フラグメントマネージャー
     * @param containerViewId フラグメントのコンテナー
     */
    public final void setFragmentManager(@NonNull FragmentManager fragmentManager, @IdRes int containerViewId) {
        this.fragmentManager = fragmentManager;
        this.containerViewId = containerViewId;
    }

    /* ************************************************
     *                 Internal Methods
     ************************************************ */

    /**
     * 指定したフラグメントを表示します。
     */
    public void showFragment(Fragment fragment) {
        ((MainFragmentActivity) getContext()).navigateToFragment(fragment);
    }

}
