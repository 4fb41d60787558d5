/*
 * Abstract binding for a login-success screen whose constructor takes a logo, confirm button, hint
 * text and picture view but keeps none of them, so they can't be reached through this type.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LoginSuccessBinding extends ViewDataBinding {

    public LoginSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgTubeLogo, Button loginSuccessConfirmBtn, TextView loginSuccessHintTextview, ImageView loginSuccessPictureImageView) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
