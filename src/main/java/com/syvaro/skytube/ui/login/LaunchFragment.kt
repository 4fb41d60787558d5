package com.syvaro.skytube.ui.login

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.databinding.SplashLogoBinding
import app.ui.navigateForwardWithDefaults
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.utils.Utils

/**
 * nav_graph's start destination: plays the logo animation (ac_fragment_login_launch), then opens
 * MainFragmentActivity when a session is stored (an access token that has not expired, the same
 * test MainFragmentActivity.onStart makes), otherwise the login form, with the splash taken off
 * the back stack.
 */
class LaunchFragment : Fragment() {

    private lateinit var binding: SplashLogoBinding

    private var isLeft = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.ac_fragment_login_launch, container, false)
        // The animation plays once (lottie_autoPlay, no loop); its end leads on.
        binding.animationView.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                leave()
            }
        })
        return binding.root
    }

    private fun leave() {
        // onAnimationEnd also fires when the view is detached, so only the first call counts.
        if (isLeft || !isAdded) {
            return
        }
        isLeft = true
        if (Utils.isLogin() && !TubeApp.preferencesHelper.isExpired) {
            // Same as LoginFragment.OnLoginCallback.onTokenExisted: the stored session goes
            // straight to the main screen.
            startActivity(Intent(context, MainFragmentActivity::class.java))
            activity?.finish()
        } else {
            findNavController().navigateForwardWithDefaults(R.id.loginFragment, clearStack = true)
        }
    }
}
