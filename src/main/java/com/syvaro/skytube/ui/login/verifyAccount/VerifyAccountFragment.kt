/*
 * Provides the account verification screen, where the user enters an ID number and ticks an
 * agreement box before submitting. onCreate wires the view model's outcome callbacks. onCreateView
 * binds the layout and its click handlers. The progress dialog comes from the host activity, and
 * only when that activity implements DialogHelper. On success, the shared activity-scoped
 * LoginViewModel is told to verify the user and this screen is popped. On failure, a message
 * dialog is shown.
 */
package com.syvaro.skytube.ui.login.verifyAccount

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.syvaro.skytube.PrivacyAgreementActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.model.LoginResponse
import com.syvaro.skytube.ui.login.DialogHelper
import com.syvaro.skytube.ui.login.LoginViewModel
import com.syvaro.skytube.utils.DialogUtils
import com.syvaro.skytube.utils.ShockAnimatorHelper
import com.syvaro.skytube.utils.Utils
import androidx.databinding.DataBindingUtil
import app.databinding.EditFormBinding
import app.ui.hideKeyboard
import app.ui.navigateForwardWithDefaults

class VerifyAccountFragment : Fragment() {
    private val verifyAccountViewModel by viewModels<VerifyAccountViewModel>()
    private val loginViewModel by activityViewModels<LoginViewModel>()
    private lateinit var binding: EditFormBinding

    private var dialogHelper: DialogHelper? = null
    private var shockAnimatorHelper: ShockAnimatorHelper? = null

    /**
     * Returning false leaves the touch event unconsumed while still hiding the keyboard when the
     * background is touched.
     */
    private object TouchDismissListener : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            view.hideKeyboard()
            return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verifyAccountViewModel.apply {
            // Both outcomes hide the progress dialog that was shown on submit.
            onSuccess = {
                dialogHelper?.hideProgressDialog()
                loginViewModel.verifyUser()
                findNavController().popBackStack()
            }

            onFailed = {
                dialogHelper?.hideProgressDialog()
                DialogUtils.showMessageOnlyDialog(
                    context,
                    R.string.AH_DataWrong,
                    null
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding field is set by the trailing also, so the click handlers that read it run
        // only after it is assigned.
        return DataBindingUtil.inflate<EditFormBinding>(inflater, R.layout.ac_fragment_verify_account, container, false).also {
            it.root.setOnTouchListener(TouchDismissListener)

            it.messageView.setOnClickListener {
                val intent = Intent(context, PrivacyAgreementActivity::class.java)
                startActivity(intent)
                activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
            }

            // Stored login data is cleared before navigating, and clearStack returns to the login
            // screen without this screen left behind.
            it.firstButton.setOnClickListener {
                Utils.clearLoginData(activity)
                findNavController().navigateForwardWithDefaults(R.id.loginFragment, clearStack = true)
            }

            it.secondButton.setOnClickListener {
                it.hideKeyboard()
                val idNumber = binding.inputField.text.toString()
                val isAgreeChecked = binding.agreeCheckBox.isChecked

                // A missing agreement or an empty field blocks the request. For example, a ticked
                // box with an empty input only shakes.
                if (!isAgreeChecked || TextUtils.isEmpty(idNumber)) {
                    // The helper is created on the first invalid submit and reused afterwards.
                    if (shockAnimatorHelper == null) {
                        shockAnimatorHelper = ShockAnimatorHelper()
                    }
                    shockAnimatorHelper!!.start(null)
                    return@setOnClickListener
                }

                // If the activity is not a DialogHelper, no progress dialog appears, but the
                // request is still sent.
                dialogHelper?.showProgressDialog(R.string.SH_Load)
                verifyAccountViewModel.verifyAccount(
                    LoginResponse.VerifyAccount(idNumber)
                )
            }
        }.also { binding = it }.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Until this runs, dialogHelper is null, so dialog calls made earlier do nothing.
        super.onActivityCreated(savedInstanceState)
        (activity as? DialogHelper)?.let { dialogHelper = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
