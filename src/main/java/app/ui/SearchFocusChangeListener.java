/*
 * Hides the soft keyboard when the watched view loses focus, using the fragment's context; gaining
 * focus does nothing.
 */
package app.ui;

import android.view.View;

import com.syvaro.skytube.SearchPunchPhotoFragment;
import com.syvaro.skytube.utils.Utils;

public class SearchFocusChangeListener implements View.OnFocusChangeListener {
        public final SearchPunchPhotoFragment fragment;

        public SearchFocusChangeListener(SearchPunchPhotoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                Utils.hideSoftKeyboard(fragment.getContext(), v);
            }
        }
}
