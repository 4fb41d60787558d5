/*
 * Click listener that leaves the given search detail fragment by popping the top entry off the
 * NavController found for it.
 */
package app.ui;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.syvaro.skytube.SearchDetailFragment;

public class SearchDetailBackClickListener implements View.OnClickListener {
        public final SearchDetailFragment fragment;

        public SearchDetailBackClickListener(SearchDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            // findNavController throws IllegalStateException if the fragment is not inside a
            // navigation host.
            NavController navController = FragmentKt.findNavController(fragment);
            navController.popBackStack();
        }
}
