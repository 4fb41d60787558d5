package lib.snackbar.builder;

import android.graphics.Color;

import com.androidadvance.snackbar.TSnackbar;

/**
 * Settings of the top bar that TALocationFragment shows when the position is out of every punch range
 * (its shortened e.c.a.e_2): message, left icon, background colour and a TSnackbar duration.
 */
public class TopSnackbarBuilder {
    public String message;
    public int icon;
    public int backgroundColor = Color.parseColor("#B40F1B");
    public int duration = TSnackbar.LENGTH_SHORT;
}
