/*
 * Shows the login-success screen. Its confirm button opens MainFragmentActivity, finishes the host
 * activity and then notifies the host if it implements OnLoginConfirmCallback. The callback is
 * captured in onActivityCreated, so it stays null until the host activity has been created.
 */
package com.syvaro.skytube.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R

class LoginSuccessFragment : Fragment() {

    interface OnLoginConfirmCallback {
        fun onLoginConfirm()
    }

    companion object {
        @JvmStatic
        fun newInstance(): Fragment {
            return LoginSuccessFragment()
        }
    }

    private var mOnLoginConfirmCallback: OnLoginConfirmCallback? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A host that does not implement the interface is allowed; the click then just skips the
        // notification.
        if (activity is OnLoginConfirmCallback) {
            mOnLoginConfirmCallback = activity as OnLoginConfirmCallback
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewLoginSuccessFragment = inflater.inflate(R.layout.ac_fragment_login_success, container, false)

        viewLoginSuccessFragment.findViewById<View>(R.id.login_success_confirm_btn).setOnClickListener {
            val intentMainFragmentActivity = Intent(context, MainFragmentActivity::class.java)
            startActivity(intentMainFragmentActivity)
            activity?.finish()
            // This runs after finish(), so the host is already finishing when it is notified.
            mOnLoginConfirmCallback?.onLoginConfirm()
        }
        return viewLoginSuccessFragment
    }
}
