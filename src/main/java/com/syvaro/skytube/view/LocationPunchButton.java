/*
 * Button that swaps between two rounded background drawables to look enabled or disabled, starting
 * with the enabled look.
 */
package com.syvaro.skytube.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.syvaro.skytube.R;

public class LocationPunchButton extends AppCompatButton {
    public LocationPunchButton(Context context) {
        super(context);
        init();
    }

    public LocationPunchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LocationPunchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private Drawable createCustomDrawable(boolean enable) {
        return enable ? ContextCompat.getDrawable(getContext(), R.drawable.drawable_button_location_rounded)
                : ContextCompat.getDrawable(getContext(), R.drawable.drawable_disable_button_location_rounded);
    }

    private void init() {
        enableUIEffect();
    }

    /**
     * Only the background changes, so a button with the disabled look still accepts clicks unless
     * setEnabled is also called.
     */
    public void disableUIEffect() {
        setBackground(createCustomDrawable(false));
    }

    public void enableUIEffect() {
        setBackground(createCustomDrawable(true));
    }
}
