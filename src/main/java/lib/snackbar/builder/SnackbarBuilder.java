package lib.snackbar.builder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

/**
 * Builds the punch screens' message bar (TAQRCodeFragment; TALocationFragment under a shortened name):
 * a Snackbar in the given CoordinatorLayout showing the icon before the bold title and the message on
 * the next line, for {@code duration} (a Snackbar LENGTH_* value, -2 = indefinite), with the callback
 * attached. With autoDismiss off the bar can't be swiped away: it stays until the code dismisses it.
 */
public class SnackbarBuilder {
    public int icon;
    public String title;
    public String message;
    public int duration = Snackbar.LENGTH_SHORT;
    public SnackbarCallback<Snackbar> callback;
    public boolean autoDismiss = true;

    public Snackbar build(CoordinatorLayout parent) {
        CharSequence text = TextUtils.isEmpty(title) ? message
                : TextUtils.isEmpty(message) ? title : title + "\n" + message;
        Snackbar snackbar = Snackbar.make(parent, text == null ? "" : text, duration);
        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (textView != null) {
            textView.setMaxLines(5);
            if (icon != 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                textView.setCompoundDrawablePadding(parent.getResources().getDimensionPixelSize(
                        com.google.android.material.R.dimen.design_snackbar_padding_horizontal));
            }
        }
        if (!autoDismiss) {
            snackbar.setBehavior(new BaseTransientBottomBar.Behavior() {
                @Override
                public boolean canSwipeDismissView(View child) {
                    return false;
                }
            });
        }
        if (callback != null) {
            snackbar.addCallback(callback);
        }
        return snackbar;
    }
}
