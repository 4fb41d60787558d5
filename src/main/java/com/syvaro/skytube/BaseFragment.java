/*
 * Builds a shared action bar for fragments and a full-screen popup dropdown menu that its
 * right-hand plus button opens. The bar has a back arrow, a title, a tips label and the plus
 * button. onAttach wires the bar and onCreate builds the popup. The final onResume then rebuilds
 * the bar, restores tips, clears menu options and blanks the title before calling hookOnResume, so
 * subclasses set their title and options there on every resume. When mNoActionBar is set before
 * onAttach, no bar views are looked up and the bar setters return without touching them.
 */
package com.syvaro.skytube;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseFragment extends BaseActionBarFragment {

    /**
     * Host activity captured in onAttach; the back listener calls onBackPressed on it, so the back
     * arrow only works after attach.
     */
    private Activity mActivity;
    /**
     * Remembered across resumes, because the rebuilt bar hides the tips again and onResume uses
     * this flag to show them.
     */
    private boolean mShowTips;
    /**
     * When true, initActionBar skips every view lookup, leaving the bar view fields null, and each
     * bar setter returns instead of dereferencing them. Set it through enableActionBar(true) or
     * unAllowedActionBar before onAttach, for example from preAttach.
     */
    private boolean mNoActionBar;

    private ImageView mPlusButton;
    private ImageView mBackImage;
    private TextView mTitleTextView;
    private TextView mTipsTextView;
    /**
     * Full-screen popup built once in initMenu; mMenuLayout is its dropdown container, which
     * addMenuOption fills.
     */
    private PopupWindow mPopupMenu;
    private LinearLayout mMenuLayout;

    private OnClickListener mBackListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            mActivity.onBackPressed();
        }
    };

    private OnClickListener mPopMenuListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Toggles the dropdown: hideMenu returns true when it closed a showing popup, and only
            // otherwise is the popup shown over the fragment's root view.
            if (!hideMenu()) {
                mPopupMenu.showAtLocation(getView(), Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    };

    private OnClickListener mTipsListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // do nothing
        }
    };

    /**
     * Dismisses only when the popup exists and is showing; the return value tells callers whether
     * anything was closed.
     */
    private boolean hideMenu() {
        if (mPopupMenu != null && mPopupMenu.isShowing()) {
            mPopupMenu.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Runs on every attach and on every resume, so each run reassigns the view fields from the
     * layout that initActionBar(int) returns. It also resets the plus button to GONE and the tips
     * to INVISIBLE, discarding settings made before.
     */
    private void initActionBar() {
        if (mNoActionBar) {
            return;
        }

        View actionbar = initActionBar(R.layout.actionbar_with_arrow_and_plus);
        mPlusButton = (ImageView) actionbar.findViewById(R.id.iv_actionbar_plus);
        mTipsTextView = (TextView) actionbar.findViewById(R.id.tv_actionbar_tips);
        mTitleTextView = (TextView) actionbar.findViewById(R.id.tv_actionbar_title);
        mBackImage = actionbar.findViewById(R.id.iv_actionbar_back);

        // init back image button
        mBackImage.setOnClickListener(mBackListener);

        // Replaces any tips listener a subclass set with the no-op one, so a subclass listener
        // must be set again after each resume.
        setTipsOnClickListener(mTipsListener);
        mPlusButton.setVisibility(View.GONE);
        mTipsTextView.setVisibility(View.INVISIBLE);

        tracker.trackView(getClass(), mPlusButton, "Plus");
    }

    /**
     * The popup is built only once per fragment instance. A tap anywhere on the inflated menu root
     * dismisses it, while option rows close it through hideMenu before running their own listener.
     */
    private void initMenu() {
        if (mPopupMenu == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View menu = inflater.inflate(R.layout.item_fragment_ta_apply_form_record_option_popup_window, null);
            menu.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mPopupMenu != null && mPopupMenu.isShowing()) {
                        mPopupMenu.dismiss();
                    }
                }
            });

            // MATCH_PARENT on both sides makes the popup cover the screen; focusable and
            // outside-touchable together let touches outside its content close it.
            mPopupMenu = new PopupWindow(menu, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mPopupMenu.setOutsideTouchable(true);
            mPopupMenu.setFocusable(true);
            mPopupMenu.setBackgroundDrawable(new BitmapDrawable());

            mMenuLayout = (LinearLayout) menu.findViewById(R.id.dropdown_menu);
        }
    }

    /**
     * Reports the network-error state only when hosted by MainFragmentActivity; any other host
     * counts as no error.
     */
    private boolean isShowFullPageErrorNetwork() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainFragmentActivity) {
            MainFragmentActivity mainActivity = (MainFragmentActivity) activity;
            return mainActivity.isNetworkErrorShowing();
        }
        return false;
    }

    public abstract void hookOnResume();

    /**
     * Runs before super.onAttach and before initActionBar, so it is the place for a subclass to
     * call unAllowedActionBar or enableActionBar.
     */
    public void preAttach() { }

    @Override
    public void onAttach(Context context) {
        preAttach();
        super.onAttach(context);
        mActivity = (Activity) context;
        initActionBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMenu();
    }

    /**
     * Final so the reset steps below always run in this order; subclass resume work goes in
     * hookOnResume, which runs last and can therefore override the empty title and add menu
     * options again.
     */
    @Override
    public final void onResume() {
        super.onResume();

        initActionBar();
        // initActionBar has just hidden the tips, so a prior enableTips is applied again here.
        if (mShowTips) {
            mTipsTextView.setVisibility(View.VISIBLE);
        }

        if (!mNoActionBar) {
            // Drops the options from the previous resume; mMenuLayout is non-null here because
            // onCreate ran initMenu before the first resume.
            mMenuLayout.removeAllViews();
            mBackImage.setVisibility(View.VISIBLE);
            mBackImage.setOnClickListener(mBackListener);

            setTitle(R.string.empty);
        }

        hookOnResume();
    }

    /**
     * Stores the argument unchanged into mNoActionBar, so passing true turns the bar off; it has
     * to run before onAttach for the bar views to be skipped.
     */
    public void enableActionBar(boolean noActionBar) {
        this.mNoActionBar = noActionBar;
    }

    public void setPlusVisibility(int visibility) {
        if (mNoActionBar) {
            return;
        }

        mPlusButton.setVisibility(visibility);
    }

    public void setTitle(@StringRes int resId) {
        if (mNoActionBar) {
            return;
        }

        mTitleTextView.setText(resId);
    }

    public void setTitle(String title) {
        if (mNoActionBar) {
            return;
        }

        mTitleTextView.setText(title);
    }

    /**
     * Formats the string resource with args before setting it, for example a %1$s pattern with one
     * argument.
     */
    public void setTitle(@StringRes int resId, Object... args) {
        if (mNoActionBar) {
            return;
        }

        mTitleTextView.setText(getResources().getString(resId, args));
    }

    public void setTips(@StringRes int resId) {
        if (mNoActionBar) {
            return;
        }

        mTipsTextView.setText(resId);
    }

    public void setTips(@StringRes int resId, Object... args) {
        if (mNoActionBar) {
            return;
        }

        mTipsTextView.setText(getResources().getString(resId, args));
    }

    public void setTips(String title) {
        if (mNoActionBar) {
            return;
        }

        mTipsTextView.setText(title);
    }

    public void setTipsOnClickListener(OnClickListener listener) {
        if (mNoActionBar) {
            return;
        }

        mTipsTextView.setOnClickListener(listener);
    }

    /**
     * Add one menu option to dropdown menu
     *
     * @param resId resource string id
     * @param listener option click listener
     */
    public void addMenuOption(final int resId, final OnClickListener listener) {
        addMenuOption(resId, listener, Color.BLACK);
    }

    /**
     * Returns without adding anything while initMenu has not run. Each call also gives the plus
     * button the more icon and the toggle listener, so adding any option turns the plus button
     * into the menu opener.
     */
    public void addMenuOption(final int resId, final OnClickListener listener, @ColorInt int textColor) {
        if (mMenuLayout == null) {
            return;
        }
        setPlusAction(R.drawable.button_more_selector, mPopMenuListener);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        TextView item = (TextView) inflater.inflate(R.layout.item_fragment_ta_apply_form_record_option, null);
        item.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The popup closes before the option's own listener runs.
                hideMenu();
                listener.onClick(view);
            }
        });

        item.setTextColor(textColor);

        // A resId of 0 or below leaves the row with its layout's own text, still coloured and
        // clickable.
        if (resId > 0) {
            item.setText(resId);
        }

        mMenuLayout.addView(item);
    }

    /**
     * Clear all menu options
     */
    public void clearMenuOption() {
        if (mMenuLayout == null) {
            return;
        }

        mMenuLayout.removeAllViews();
    }

    public void setPlusOnClickListener(OnClickListener listener) {
        if (mNoActionBar) {
            return;
        }
        mPlusButton.setOnClickListener(listener);
    }

    public void setPlusAction(@DrawableRes int resId, OnClickListener listener) {
        setPlusImageResource(resId);
        setPlusVisibility(View.VISIBLE);
        setPlusOnClickListener(listener);
        // The button is dimmed and unclickable while MainFragmentActivity shows its full-page
        // network error.
        setPlusActionClickable(!isShowFullPageErrorNetwork());
    }

    public void setPlusActionClickable(boolean clickable) {
        if (mNoActionBar) {
            return;
        }
        // Alpha 255 is fully opaque and 128 is about half, which marks the button as disabled.
        mPlusButton.setImageAlpha(clickable ? 255 : 128);
        mPlusButton.setClickable(clickable);
    }

    public void setPlusImageResource(@DrawableRes int resource) {
        if (mNoActionBar) {
            return;
        }

        mPlusButton.setImageResource(resource);
    }

    public void enableTips() {
        if (mNoActionBar) {
            return;
        }

        // Recorded so that onResume shows the label again after the bar resets it.
        mShowTips = true;
        mTipsTextView.setVisibility(View.VISIBLE);
    }

    public void disableTips() {
        if (mNoActionBar) {
            return;
        }

        mShowTips = false;
        mTipsTextView.setVisibility(View.INVISIBLE);
    }

    public void disablePlus() {
        if (mNoActionBar) {
            return;
        }

        mPlusButton.setVisibility(View.GONE);
    }

    public void disableBack() {
        if (mNoActionBar) {
            return;
        }

        mBackImage.setVisibility(View.INVISIBLE);
    }

    public void unAllowedActionBar() {
        mNoActionBar = true;
    }
}
