/*
 * Base for approval-center fragments that leave the current navigation destination when a child
 * activity returns RESULT_OK with extras, unless the "fromWhere" extra is 10 or 11.
 */
package com.syvaro.skytube.ApprovalCenter.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.fragment.FragmentKt;

import com.syvaro.skytube.BaseFragment;

public abstract class RmsFragment extends BaseFragment {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();

            // Bundle.getInt returns 0 for a missing key, so a result without "fromWhere" also pops
            // the back stack.
            if(bundle.getInt("fromWhere") != 10 && bundle.getInt("fromWhere") != 11) {
                FragmentKt.findNavController(this).popBackStack();
            }
        }
    }
}
