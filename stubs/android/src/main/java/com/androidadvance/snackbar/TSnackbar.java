/*
 * Stand-in for com.androidadvance.snackbar.TSnackbar (TopSnackBar, com.androidadvance:topsnackbar), which no
 * registry here serves: a snackbar shown at the top of a suitable parent (the first CoordinatorLayout or the
 * content frame found walking up from the given view), one at a time, dismissed after its duration
 * (LENGTH_SHORT 1500 ms, LENGTH_LONG 2750 ms, LENGTH_INDEFINITE stays) or by dismiss().
 */
package com.androidadvance.snackbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class TSnackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static TSnackbar sCurrent;

    private final ViewGroup mParent;
    private final SnackbarLayout mView;
    private int mDuration;
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private TSnackbar(ViewGroup parent) {
        mParent = parent;
        mView = new SnackbarLayout(parent.getContext());
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        TSnackbar snackbar = new TSnackbar(findSuitableParent(view));
        snackbar.setText(text);
        snackbar.setDuration(duration);
        return snackbar;
    }

    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof CoordinatorLayout) {
                return (ViewGroup) view;
            }
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return fallback;
    }

    public TSnackbar setText(CharSequence text) {
        mView.getMessageView().setText(text);
        return this;
    }

    public TSnackbar setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public int getDuration() {
        return mDuration;
    }

    public SnackbarLayout getView() {
        return mView;
    }

    public void show() {
        // No queue is kept here: showing a snackbar dismisses the shown one at once, whereas the
        // library's manager holds the new one back until the current one has been hidden.
        if (sCurrent != null && sCurrent != this) {
            sCurrent.dismiss();
        }
        sCurrent = this;
        if (mView.getParent() == null) {
            // The view is added without the library's slide-in animation, and dismiss removes it
            // without a slide-out animation.
            mParent.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        HANDLER.removeCallbacks(mTimeout);
        if (mDuration != LENGTH_INDEFINITE) {
            HANDLER.postDelayed(mTimeout, mDuration == LENGTH_LONG ? 2750 : mDuration == LENGTH_SHORT ? 1500 : mDuration);
        }
    }

    public void dismiss() {
        HANDLER.removeCallbacks(mTimeout);
        if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        if (sCurrent == this) {
            sCurrent = null;
        }
    }

    public boolean isShown() {
        return sCurrent == this;
    }

    /**
     * True only while shown, since nothing is ever queued in this stub; the library also counts a
     * snackbar that is waiting in its queue.
     */
    public boolean isShownOrQueued() {
        return isShown();
    }

    public static class SnackbarLayout extends LinearLayout {
        private final TextView mMessageView;

        public SnackbarLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER_VERTICAL);
            setBackgroundColor(Color.parseColor("#323232"));
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mMessageView = new TextView(context);
            mMessageView.setTextColor(Color.WHITE);
            addView(mMessageView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }

        public TextView getMessageView() {
            return mMessageView;
        }
    }
}
