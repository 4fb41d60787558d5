/*
 * Shows a form where the user sets a new password, checks it locally and passes it to an
 * activity-scoped view model that sends the update. Navigation arguments supply the update code,
 * access token and optional third company, which onActivityCreated reads before any confirm click
 * uses them. The fragment sets its success and failure lambdas on the shared view model when the
 * view is created and clears them when the view is destroyed. A progress dialog shown before the
 * request is dismissed by whichever callback runs.
 */
package com.syvaro.skytube.ui.login.forceUpdatePassword

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.syvaro.skytube.R
import com.syvaro.skytube.model.ThirdCompany
import com.syvaro.skytube.utils.DialogUtils
import com.syvaro.skytube.utils.ShockAnimatorHelper
import app.databinding.UpdatePasswordBaseBinding
import app.ui.hideKeyboard
import app.ui.showProgressDialog
import app.ui.login.forceupdate.ForceUpdatePasswordFragmentArgs
import app.ui.login.forceupdate.LogoutClickListener

class ForceUpdatePasswordFragment : Fragment() {

    private val viewModel: ForceUpdatePasswordViewModel by activityViewModels()

    private lateinit var binding : UpdatePasswordBaseBinding

    private val shockAnimatorHelper: ShockAnimatorHelper = ShockAnimatorHelper()

    /**
     * Set only when a request starts while an activity is attached; both result callbacks dismiss
     * it if present.
     */
    private var loadingDialog: AlertDialog? = null

    private lateinit var mUpdateCode: String

    private lateinit var mToken: String

    private var thirdCompany: ThirdCompany? = null

    private fun isPasswordValid(): Boolean {
        return viewModel.isPasswordValid(binding.etNewPassword.text.toString())
    }

    private val args: ForceUpdatePasswordFragmentArgs by navArgs()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mUpdateCode = args.code
        mToken = args.accessToken
        thirdCompany = args.thirdCompany
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        // The view model reads these fields when a response arrives, so a request still in flight
        // reports to whichever lambdas are set at that moment.
        viewModel.updateSuccess = _updateSuccess
        viewModel.updateFailed = _updateFailed
        binding = DataBindingUtil.inflate(inflater, R.layout.ac_fragment_force_update_passwd, container, false)

        binding.root.setOnTouchListener { view, _ ->
            view.hideKeyboard()
            // Pass along the touch event to subviews
            false
        }
        // Runs only when focus leaves the field, recoloring the subtitle to show whether the
        // entered password meets the rules.
        binding.etNewPassword.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                val color = if (isPasswordValid())
                    ContextCompat.getColor(view.context, R.color.color_text_blk_777777)
                else
                    ContextCompat.getColor(view.context, R.color.login_account_hint)
                binding.subtitleText.setTextColor(color)
            }
        }
        // Both branches return false, so the default editor action still runs after the keyboard
        // is hidden.
        binding.etConfirmNewPassword.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                // Hide the keyboard once input is finished
                view.hideKeyboard()
                return@setOnEditorActionListener false // pass on to other listeners.
            }
            return@setOnEditorActionListener false
        }
        binding.confirmButton.setOnClickListener {
            binding.etNewPassword.clearFocus()
            binding.etConfirmNewPassword.clearFocus()
            it.hideKeyboard()
            // Checks run in order: an empty or non-matching password shakes the input area, then a
            // mismatch with the confirmation shows a dialog; only input passing both reaches the
            // request.
            if (TextUtils.isEmpty(binding.etNewPassword.text) || !isPasswordValid()) {
                shockAnimatorHelper.start(binding.inputContentLayout)
                return@setOnClickListener
            }

            if (viewModel.isDifferentPassword(binding.etNewPassword.text.toString(), binding.etConfirmNewPassword.text.toString())) {
                DialogUtils.showMessageOnlyDialog(activity, R.string.AH_DifferentPassword, null)
                return@setOnClickListener
            }

            // With no activity attached, no dialog is shown and the callbacks' null-safe dismiss
            // does nothing.
            loadingDialog = if (activity != null) {
                activity!!.showProgressDialog(R.string.SH_Load).apply {
                    show()
                }
            } else {
                null
            }
            viewModel.updatePassword(getString(R.string.AuthAppSecret),
                binding.etNewPassword.text.toString(),
                mUpdateCode,
                mToken)
        }
        return binding.root
    }

    override fun onDestroyView() {
        // The identity check clears a callback only if it is still this fragment's own, so one set
        // by a newer instance on the shared view model stays in place.
        if (viewModel.updateSuccess === _updateSuccess) viewModel.updateSuccess = {}
        if (viewModel.updateFailed === _updateFailed) viewModel.updateFailed = {}
        super.onDestroyView()
    }

    /**
     * With a third company set, success only dismisses the progress dialog; otherwise a message
     * dialog with a logout listener bound to this fragment is shown.
     */
    private val _updateSuccess: () -> Unit = {
        loadingDialog?.run { dismiss() }

        if (thirdCompany == null) {
            DialogUtils.showMessageOnlyDialog(
                context,
                R.string.AH_ChangePasswordMsg02,
                LogoutClickListener(this@ForceUpdatePasswordFragment)
            )
        }

    }

    /**
     * Failure dismisses the progress dialog and shows a fixed change-password-failed message.
     */
    private val _updateFailed: () -> Unit = {
        loadingDialog?.run { dismiss() }

        DialogUtils.showMessageDialog(
            context,
            R.string.SH_Message,
            R.string.SH_ChangePasswordFailed,
            R.string.SH_Confirm,
            null
        )

    }

}
