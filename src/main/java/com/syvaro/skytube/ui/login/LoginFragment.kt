/*
 * Runs the account-and-password login screen. It checks the typed account against an email-style
 * pattern and requires a non-empty password, then passes valid input to the activity-scoped
 * LoginViewModel. Results come back through two lambdas that onCreateView stores on the view
 * model, so those must be set before any login call. A successful response leads to an AD-login
 * notice, a data-error dialog, a forced password change or the company chooser. Three icons open
 * third-party login for a fixed provider, and builds with debug account info show a spinner that
 * fills in credentials.
 */
package com.syvaro.skytube.ui.login

import android.app.AlertDialog
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputLayout
import com.syvaro.baselibrary.utils.Logger
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.model.JobInfo
import com.syvaro.skytube.model.LoginResponse
import com.syvaro.skytube.ui.login.thirdCompany.LoginType
import com.syvaro.skytube.utils.AccountUtils
import com.syvaro.skytube.utils.DialogUtils
import com.syvaro.skytube.utils.ReportManager
import com.syvaro.skytube.utils.ShockAnimatorHelper
import com.syvaro.skytube.BuildConfig
import androidx.databinding.DataBindingUtil
import app.databinding.SpinnerLayoutBinding
import app.ui.hideKeyboard
import app.ui.navigateForwardWithDefaults
import app.ui.showProgressDialog
import app.ui.login.companychooser.CompanyChooserFragmentArgs
import app.ui.login.forceupdate.ForceUpdatePasswordFragmentArgs
import app.login.args.ThirdLoginFragmentArgs
import common.monitor.core.log.EventTracker
import java.io.Serializable
import java.util.regex.Pattern

class LoginFragment : Fragment() {

    companion object {
        private const val ACCOUNT_REGRESS = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$"
    }

    /**
     * Assigned in onCreateView; as a lateinit property, any read before then throws.
     */
    private lateinit var binding: SpinnerLayoutBinding

    /**
     * Set only when a valid login starts; it stays null if the fragment has no activity at that
     * moment.
     */
    private var progressDialog: AlertDialog? = null

    /**
     * Shared with the hosting activity, so each new view assigns its callbacks over the ones set
     * earlier.
     */
    private val viewModel: LoginViewModel by activityViewModels()

    private val tracker = EventTracker()

    private val shockAnimatorHelper = ShockAnimatorHelper()

    /**
     * Forwards to onLoginSuccess, kept as a property so one function object is handed to the view
     * model.
     */
    private val loginSuccess: (LoginResponse) -> Unit = fun(loginResponse: LoginResponse) = onLoginSuccess(loginResponse)

    /**
     * Failure path: brings back the form hidden during the request, closes the progress dialog and
     * shows the message unchanged.
     */
    private val loginFailed: (String) -> Unit = fun(errorMessage: String) {
        binding.rootLayout.visibility = View.VISIBLE

        progressDialog?.dismiss()

        DialogUtils.showMessageOnlyDialog(context, errorMessage, null)

        // 清空密碼重新輸入
        binding.includedLayout.editPassword.setText("")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Both lambdas read binding only when they run, so the view model must not call them
        // before inflation below completes.
        viewModel.loginSuccess = loginSuccess

        viewModel.loginFailed = loginFailed

        // The apply block sets up touch handling on the root, and the also block sets up the
        // included input form.
        binding = DataBindingUtil.inflate<SpinnerLayoutBinding>(inflater, R.layout.ac_fragment_login, container, false)
            .apply {
                // Moving focus to the container takes it away from editAccount, which runs
                // checkAccountHint. Returning false lets the touch continue.
                rootLayout.setOnTouchListener { view, _ ->
                    view.requestFocus()
                    view.hideKeyboard()
                    false
                }
            }
            .also { layoutBinding ->

                layoutBinding.includedLayout.apply {

                    buttonLogin.setOnClickListener {
                        this@LoginFragment.onLoginButtonClick(it)
                    }

                    // The account hint is refreshed only when this field loses focus, not on each
                    // keystroke.
                    editAccount.setOnFocusChangeListener { _, hasFocus ->
                        if (!hasFocus) checkAccountHint()
                    }

                    // On IME Done or Enter the keyboard is hidden, but false is returned so the
                    // default editor action still runs; login is not started from here.
                    editPassword.setOnEditorActionListener { view, actionId, keyEvent ->
                        when (actionId == EditorInfo.IME_ACTION_DONE || keyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
                            true -> {
                                view.hideKeyboard()
                                false
                            }

                            else -> false
                        }
                    }

                    // Touching the password field re-checks the account hint; returning false lets
                    // the field still take focus.
                    editPassword.setOnTouchListener { _, _ ->
                        checkAccountHint()
                        false
                    }

                    editPassword.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                        // The visibility toggle is on only while the password has text. The
                        // watcher removes itself around the change and adds itself back, so
                        // nothing the change triggers re-enters this callback.
                        override fun afterTextChanged(s: Editable?) {
                            when (s.toString()) {
                                "" -> {
                                    editPassword.removeTextChangedListener(this)
                                    this@LoginFragment.view!!.findViewById<TextInputLayout>(R.id.til_login_password).isPasswordVisibilityToggleEnabled = false
                                    editPassword.addTextChangedListener(this)
                                }

                                else -> {
                                    editPassword.removeTextChangedListener(this)
                                    this@LoginFragment.view!!.findViewById<TextInputLayout>(R.id.til_login_password).isPasswordVisibilityToggleEnabled = true
                                    editPassword.addTextChangedListener(this)
                                }
                            }
                        }
                    })

                    // Each of the three icons opens third-party login with a fixed provider: this
                    // one Microsoft, the next Google, the third Okta, matching the tracker labels
                    // below.
                    imageClearPassword.setOnClickListener {
                        toThirdParty(LoginType.MICROSOFT)
                    }

                    imageClearAccount.setOnClickListener {
                        toThirdParty(LoginType.GOOGLE)
                    }

                    imageTogglePassword.setOnClickListener {
                        toThirdParty(LoginType.OKTA)
                    }

                    // Click tracking is registered for the login button and the three provider
                    // icons, keyed by this fragment's class.
                    tracker.trackClick(this@LoginFragment.javaClass, buttonLogin, "登入")
                    tracker.trackClick(this@LoginFragment.javaClass, imageClearPassword, "AD 登入 Microsoft")
                    tracker.trackClick(this@LoginFragment.javaClass, imageClearAccount, "AD 登入 Google")
                    tracker.trackClick(this@LoginFragment.javaClass, imageTogglePassword, "AD 登入 okta ")
                }
            }

        // Runs after the form listeners are set, so spinner prefill goes into fields that already
        // react to changes.
        initDebugInfo()
        return binding.root
    }

    fun checkAccountHint() {

        // INVISIBLE keeps the error text's space in the layout, so the form does not move when the
        // hint shows or hides.
        binding.includedLayout.textError.visibility = if (isAccountValid()) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }

    private fun initDebugInfo() {

        // Without debug account entries in the build, the spinner is left as it is and no adapter
        // is set.
        if (BuildConfig.ACCOUNT_INFO.isEmpty()) return

        binding.spinner.isVisible = true

        // Get the debug accounts.
        val debugAccounts = AccountUtils.getDebugAccounts()
        // Names keep the order of debugAccounts, so a selected position indexes straight back into
        // that list.
        val debugAccountNames = debugAccounts.map { it.name }

        binding.spinner.apply {

            adapter = ArrayAdapter(
                binding.root.context,
                android.R.layout.simple_spinner_dropdown_item,
                debugAccountNames
            )

            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                    // Positions at or past the number of BuildConfig debug entries are ignored.
                    if (position >= BuildConfig.ACCOUNT_INFO.size) return

                    val debugAccount = debugAccounts[position]

                    // Selecting an entry overwrites both fields. A spinner also reports its first
                    // selection after layout, so the first entry is normally filled in when the
                    // screen appears.
                    binding.includedLayout.editAccount.setText(debugAccount.account)
                    binding.includedLayout.editPassword.setText(debugAccount.password)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
    }


    /**
     * Check whether the account is valid or not.
     */
    private fun isAccountValid(): Boolean {

        // Reads the field on each call, so the result always follows the current text.
        val accountStr = binding.includedLayout.editAccount.text.toString()

        if (TextUtils.isEmpty(accountStr)) {
            return false
        }

        // The pattern is compiled on every call; empty text never gets here because the check
        // above returns first.
        if (!Pattern.compile(ACCOUNT_REGRESS, Pattern.CASE_INSENSITIVE).matcher(accountStr).matches()) {
            return false
        }

        return true
    }

    private fun isInputDataFormatValid(): Boolean {
        // The account check runs first, and a failure there skips the password check.
        return isAccountValid() && isPasswordValid()
    }

    private fun isPasswordValid(): Boolean {
        return !TextUtils.isEmpty(binding.includedLayout.editPassword.text.toString())
    }

    fun onLoginButtonClick(button: View) {

        // The account goes to ReportManager before validation, so even invalid input is recorded.
        button.hideKeyboard()
        val account = binding.includedLayout.editAccount.editableText.toString()
        ReportManager.getInstance().initUserInfo(account)

        when {
            isInputDataFormatValid() -> {
                progressDialog = activity?.showProgressDialog(R.string.AH_LoginWaitting)

                progressDialog?.show()

                // The form is hidden while waiting. The failure and error-dialog paths show it
                // again, while the navigation paths leave it hidden.
                binding.rootLayout.visibility = View.INVISIBLE

                Logger.logEvent("${LoginActivity.Event.LOGIN_AUTH___}", Logger.EventType.START)

                // Sends the app secret from resources with the typed credentials; the outcome
                // comes back later through loginSuccess or loginFailed.
                viewModel.login(
                    getString(R.string.AuthAppSecret),
                    account,
                    binding.includedLayout.editPassword.editableText.toString()
                )
            }

            else -> shockAnimatorHelper.start(binding.includedLayout.root)
        }
    }

    /**
     * Order matters here. The AD-login requirement is checked before validity, and only a response
     * that passes both saves the account and navigates.
     */
    private fun onLoginSuccess(loginResponse: LoginResponse) {

        progressDialog?.dismiss()

        when {

            loginResponse.isNeedToADLogin() -> {

                showUserLimitADLogin()
            }

            loginResponse.isInvalid() -> {

                showLoginFailedDialog()
            }

            else -> {

                // Saved before either navigation, so onActivityCreated fills it in on the next
                // visit.
                TubeApp.preferencesHelper.account = binding.includedLayout.editAccount.text.toString()

                when {

                    loginResponse.isNeedToUpdatePassword() -> {

                        // The password-change screen gets the access token, the code and the
                        // unactivated-user flag.
                        findNavController().navigateForwardWithDefaults(
                            R.id.forceUpdatePasswordFragment,
                            ForceUpdatePasswordFragmentArgs(
                                loginResponse.accessToken,
                                loginResponse.code,
                                loginResponse.isUnactivatedUser
                            ).toBundle()
                        )
                    }

                    else -> {

                        val code = loginResponse.code
                        // The job list is turned into an array because the chooser args hold it as
                        // an array.
                        val jobInfos = loginResponse.jobInfo.toTypedArray()

                        toCompanyChooser(code, jobInfos)
                    }
                }
            }
        }
    }

    /**
     * This dismisses again after onLoginSuccess has already done so; a repeated dismiss has no
     * effect. The form comes back only when the user presses the dialog button.
     */
    private fun showLoginFailedDialog() {

        progressDialog?.dismiss()

        DialogUtils.showMessageOnlyDialog(context, R.string.AH_DataWrong) { _, _ ->
            binding.rootLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Same flow as showLoginFailedDialog, with the AD-account message.
     */
    private fun showUserLimitADLogin() {

        progressDialog?.dismiss()

        DialogUtils.showMessageOnlyDialog(context, R.string.SH_PlsUseAdAccountLogin) { _, _ ->
            binding.rootLayout.visibility = View.VISIBLE
        }
    }

    /**
     * 登入畫面底下的 spinner 要用的class
     */
    class DebugAccount(info: String) {

        companion object {

            private const val SPLIT_SYMBOL = " "
        }


        /**
         * Each getter turns a missing part into an empty string, so readers never get null despite
         * the nullable type.
         */
        var account: String? = null
            get() = field ?: ""

        var password: String? = null
            get() = field ?: ""

        var name: String? = null
            get() = field ?: ""

        init {

            val splitInfoArray = SPLIT_SYMBOL.toRegex().split(info).toTypedArray()

            when {

                splitInfoArray.isNotEmpty() -> account = splitInfoArray[0]
            }

            when {

                splitInfoArray.size > 1 -> password = splitInfoArray[1]
            }

            when {

                splitInfoArray.size > 2 -> name = splitInfoArray[2]
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Fills in the last saved account, if there is one, and registers it with ReportManager.
        TubeApp.preferencesHelper.account
            .takeIf {
                !TextUtils.isEmpty(it)
            }?.let {
                with(binding.includedLayout) {
                    // Hint animation is off while the text is set, so the label moves without
                    // animating and is enabled again afterwards. (The input binding keeps
                    // til_login_account in its field tilPassword.)
                    tilPassword.isHintAnimationEnabled = false

                    editAccount.setText(it)

                    tilPassword.isHintAnimationEnabled = true
                }

                ReportManager.getInstance().initUserInfo(it)
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Show the navigation bar again after a short delay.
        view.postDelayed({
            activity?.let {
                // SYSTEM_UI_FLAG_VISIBLE clears the other system UI flags. The activity check
                // skips this if the fragment is detached by the time the 200 ms delay ends.
                it.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }
        }, 200)
    }

    interface OnLoginCallback {

        fun onLoginSuccess(loginResponse: LoginResponse)

        fun onTokenExisted()
    }

    private fun toCompanyChooser(code: String, jobInfos: Array<JobInfo>) {

        val args = CompanyChooserFragmentArgs(
            jobInfos,
            code
        )
        // The args object only gathers the values; the bundle is filled by hand under the keys
        // companyList and code.
        val bundle = Bundle()
        bundle.putParcelableArray("companyList", args.companyList)
        bundle.putString("code", args.code)

        findNavController().navigateForwardWithDefaults(
            R.id.companyChooserFragment,
            bundle
        )
    }

    fun toThirdParty(type: LoginType) {

        val args = ThirdLoginFragmentArgs(
            type
        )
        val bundle = Bundle()
        // LoginType is tried as Parcelable first, then as Serializable; if it is neither, the
        // bundle is sent without loginType.
        if (Parcelable::class.java.isAssignableFrom(LoginType::class.java)) {
            bundle.putParcelable("loginType", args.loginType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LoginType::class.java)) {
            bundle.putSerializable("loginType", args.loginType as Serializable)
        }

        findNavController().navigateForwardWithDefaults(
            R.id.thirdLoginFragment,
            bundle
        )
    }
}
