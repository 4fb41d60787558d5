package com.syvaro.skytube.ApprovalCenter.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Spinner that tells a listener when its drop-down opens and closes, passing back the index it
 * was registered with (the callers swap the spinner's up/down background on these events).
 */
public class CustomSpinner extends Spinner {

    public interface OnSpinnerEventsListener {
        void onSpinnerOpened(int index);

        void onSpinnerClosed(int index);
    }

    private OnSpinnerEventsListener mListener;
    private int mIndex;
    private boolean mOpenInitiated = false;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSpinnerEventsListener(OnSpinnerEventsListener listener, int index) {
        mListener = listener;
        mIndex = index;
    }

    @Override
    public boolean performClick() {
        // A click opens the drop-down
        mOpenInitiated = true;
        if (mListener != null) {
            mListener.onSpinnerOpened(mIndex);
        }
        return super.performClick();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // The drop-down takes the window focus while open; getting it back means it closed.
        super.onWindowFocusChanged(hasWindowFocus);
        if (mOpenInitiated && hasWindowFocus) {
            mOpenInitiated = false;
            if (mListener != null) {
                mListener.onSpinnerClosed(mIndex);
            }
        }
    }
}
