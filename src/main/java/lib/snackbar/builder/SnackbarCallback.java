package lib.snackbar.builder;

import com.google.android.material.snackbar.BaseTransientBottomBar;

/**
 * Shown/dismissed callback of a bar made by SnackbarBuilder: Material's BaseTransientBottomBar callback,
 * both methods to be given by the caller.
 */
public abstract class SnackbarCallback<B> extends BaseTransientBottomBar.BaseCallback<B> {
    @Override
    public abstract void onShown(B transientBottomBar);

    @Override
    public abstract void onDismissed(B transientBottomBar, int event);
}
