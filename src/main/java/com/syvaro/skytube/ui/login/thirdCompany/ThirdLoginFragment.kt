/*
 * Runs a third-party sign-in for a company domain. The user types a domain, the view model fetches
 * an external account, and its URL is loaded into an embedded web view with cookies cleared and
 * JavaScript on. LoginWebViewClient watches each page start for a redirect that carries code,
 * companyid, employeeid and userstatus, then hides the layout and passes the result to
 * handleThirdLoginResult. That method either asks the view model to log in with the code, whose
 * callback wired in onCreate re-enters the same method, or routes to password update, company
 * choice or logout. Logout and the cancel link both clear login data and return to the login
 * screen with the back stack cleared.
 */
package com.syvaro.skytube.ui.login.thirdCompany

import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.syvaro.skytube.R
import androidx.databinding.DataBindingUtil
import app.databinding.LoginMicrosoftBaseBinding
import com.syvaro.skytube.model.JobInfo
import com.syvaro.skytube.model.ThirdCompany
import app.ui.navigateForwardWithDefaults
import com.syvaro.skytube.ui.login.DialogHelper
import com.syvaro.skytube.ui.login.LoginActivity
import app.ui.login.companychooser.CompanyChooserFragmentArgs
import app.ui.login.forceupdate.ForceUpdatePasswordFragmentArgs
import app.login.args.ThirdLoginFragmentArgs
import com.syvaro.skytube.utils.DialogUtils
import com.syvaro.skytube.utils.ShockAnimatorHelper
import com.syvaro.skytube.utils.Utils
import java.util.HashMap

/**
 * 使用 third company 登入 fragment
 */
class ThirdLoginFragment : Fragment(), LoginActivity.BackPressedListener {

    /**
     * Installed on the web view only after fetchExternalAccount succeeds, so it sees every page of
     * the provider's sign-in flow.
     */
    inner class LoginWebViewClient : WebViewClient() {


        /**
         * Example: a start URL ending "?code=abc&companyid=1&employeeid=2&userstatus=x" builds a
         * ThirdCompany from those values, while adding "&multijobs=true" passes null so the view
         * model has to resolve the jobs from the code.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

            val uri: Uri = Uri.parse(url)

            // A missing parameter counts as false, and so do the values "false" and "0"; any other
            // value counts as true.
            val multijobs = uri.getBooleanQueryParameter("multijobs", false)

            val code = uri.getQueryParameter("code")
            val companyId = uri.getQueryParameter("companyid")
            val employeeId = uri.getQueryParameter("employeeid")
            val userStatus = uri.getQueryParameter("userstatus")

            // All four parameters must be present and the fragment must still be attached, because
            // the handler navigates and uses the view model; a URL lacking any of them is treated
            // as an ordinary page.
            if (code != null
                && companyId != null
                && employeeId != null
                && userStatus != null
                && isAdded) {
                // 如果有需要的參數代表網址會導到 hrm app

                binding.root.visibility = View.GONE


                handleThirdLoginResult(
                    code,
                    if (multijobs) null else {
                        ThirdCompany(
                            code,
                            userStatus,
                            JobInfo(companyId, employeeId)
                        )
                    }
                )
                // Leaves before super.onPageStarted once the result has been handed off.
                return

            } else {
                val _url = uri.toString()
                // A case-insensitive match on "hrm/account/login" means the provider sent the user
                // to the login page instead of back with a code, so the web view is hidden and the
                // user is told the account is not activated; dismissing the dialog cancels
                // verification through the host activity.
                if (_url.lowercase().contains("hrm/account/login")) {
                    view?.visibility = View.GONE

                    DialogUtils.showMessageOnlyDialog(
                        context,
                        R.string.SH_AccountNotActivatedPlsContactHR,
                        DialogInterface.OnClickListener { _, _ ->
                            loginActivity!!.onCancelVerify()
                        })


                }

            }
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }
    }

    /**
     * Routes a sign-in result: null or access-token cases go back through the view model, whose
     * callback calls this method again, and the others go to password update, a lock message,
     * company choice, or logout.
     */
    private fun handleThirdLoginResult(
        code: String,
        thirdCompany: ThirdCompany?
    ) {

        // A null company comes from a multijobs redirect, where the page alone cannot say which
        // job applies.
        if (thirdCompany == null || thirdCompany.isNeedAccessToken()) {
            // 需要使用 access token 決定如何往下
            viewModel.loginThirdCompany(code)

        } else {

            // 不需要 access token

            if (thirdCompany.isNeedToUpdatePassword()) {

                // 需要先修改密碼

                findNavController().navigateForwardWithDefaults(
                    R.id.forceUpdatePasswordFragment,
                    bundle = ForceUpdatePasswordFragmentArgs(
                        thirdCompany.accessToken,
                        thirdCompany.code,
                        isUnactivatedUser = thirdCompany.isUnactivatedUser(),
                        thirdCompany = thirdCompany
                    ).toBundle()
                )

            } else if (thirdCompany.isLockAccount()) {
                // A locked account only gets a message, and login data is cleared when it is
                // dismissed.
                DialogUtils.showMessageOnlyDialog(
                    context,
                    R.string.AH_ChangePasswordError,
                    DialogInterface.OnClickListener { _, _ ->
                        logout()
                    }
                )

            } else if (thirdCompany.hasCompany()) {
                // Hands every job of the account plus the code to the chooser, so the user can
                // pick which company to enter.
                findNavController().navigateForwardWithDefaults(
                    R.id.companyChooserFragment,
                    bundle = CompanyChooserFragmentArgs(
                        thirdCompany.getJobInfoCollection().toTypedArray<JobInfo>(),
                        code
                    ).toBundle()
                )

            } else {
                // 沒有公司了
                logout()
            }
        }
    }

    /**
     * Assigned in onCreateView; because it is lateinit, reading it earlier, for example from
     * onBackPressed before the view exists, throws.
     */
    private lateinit var binding: LoginMicrosoftBaseBinding

    /**
     * Set only when the host is LoginActivity; otherwise it stays null and back presses do
     * nothing.
     */
    private var loginActivity: LoginActivity? = null

    private var shockAnimator: ShockAnimatorHelper? = null


    /**
     * Its loginType picks the logo and the provider name shown in the prompt.
     */
    private val navArgs by navArgs<ThirdLoginFragmentArgs>()

    private val viewModel by viewModels<ThirdLoginViewModel>()

    /**
     * Records taps on the cancel link and the confirm button under the labels given in
     * onCreateView.
     */
    private val viewTracker = common.monitor.core.log.EventTracker()

    /**
     * The same host object as loginActivity, used through its DialogHelper side for the progress
     * dialog.
     */
    private var dialogHelper: DialogHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Wired before any view exists so that results of loginThirdCompany always come back into
        // handleThirdLoginResult.
        viewModel.onLoginThirdCompany = { code, thirdCompany ->
            handleThirdLoginResult(code, thirdCompany)
        }


        shockAnimator = ShockAnimatorHelper()
        if (activity is LoginActivity) {
            loginActivity = activity as LoginActivity
            dialogHelper = activity as DialogHelper
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment


        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_login_third, container, false
        )

        // 設定文字部分
        binding.logoImage.setImageResource(navArgs.loginType.logoRes)
        // The when is used as an expression, so it must cover every LoginType; each branch fills
        // the same prompt with that provider's name.
        binding.cancelText.setText(
            when (navArgs.loginType) {
                LoginType.MICROSOFT -> {
                    getString(
                        R.string.SH_PlsEnterDomainLocationToLogin,
                        getString(R.string.all_microsoft)
                    )
                }
                LoginType.GOOGLE -> {
                    getString(
                        R.string.SH_PlsEnterDomainLocationToLogin,
                        getString(R.string.all_google)
                    )
                }
                LoginType.OKTA -> {
                    getString(
                        R.string.SH_PlsEnterDomainLocationToLogin,
                        getString(R.string.all_okta)
                    )
                }
            }
        )


        binding.externalWebView.isVerticalScrollBarEnabled = false

        // 設定 confirm button click
        binding.confirmButton.setOnClickListener {
            val domain = binding.domainEditText.text.toString()

            // An empty domain only shakes the root layout and sends no request.
            if (TextUtils.isEmpty(domain)) {
                shockAnimator?.start(binding.rootLayout)

            } else {
                // The progress dialog is hidden again in both the failure and the success
                // callback.
                dialogHelper?.showProgressDialog(R.string.SH_Load)

                val params = HashMap<String, String>()
                params["domain"] = domain
                params["returnUrl"] = ""
                // On success, cookies are removed first so no earlier provider session is sent,
                // and the client is attached before loadUrl so the first page start is already
                // watched.
                viewModel.fetchExternalAccount(
                    domain, "",
                    onFailure = {
                        dialogHelper?.hideProgressDialog()
                        DialogUtils.showMessageOnlyDialog(
                            context,
                            R.string.SH_CannotFindDomainPlsContactHR,
                            null
                        )
                    },
                    onSuccess = {

                        dialogHelper!!.hideProgressDialog()

                        // 移除 cookies
                        var cookieManager: CookieManager = CookieManager.getInstance()
                        cookieManager.removeAllCookie()

                        var externalWebView = binding.externalWebView
                        externalWebView.settings.userAgentString =
                            "Mozilla/5.0 (Linux; Android 9; G8441) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.93 Mobile Safari/537.36"
                        externalWebView.visibility = View.VISIBLE

                        externalWebView.webViewClient = LoginWebViewClient()
                        externalWebView.settings.javaScriptEnabled = true

                        externalWebView.loadUrl(it.url)
                    }
                )
            }
        }

        // 設定 cancel button 的 click
        binding.hintText.setOnClickListener {
            // Same effect as logout(): stored login data is cleared and the stack is cleared, so
            // back cannot return here.
            Utils.clearLoginData(activity)

            findNavController().navigateForwardWithDefaults(R.id.loginFragment, clearStack = true)
        }

        viewTracker.trackView(binding::class.java, binding.hintText, " Cancel")
        viewTracker.trackView(binding::class.java, binding.confirmButton, "Go get verified")
        return binding.root

    }

    /**
     * 公司登出
     */
    private fun logout() {
        // Clears stored login data before navigating, so the login screen starts without the
        // previous account.
        Utils.clearLoginData(activity)

        findNavController().navigateForwardWithDefaults(R.id.loginFragment, clearStack = true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Back returns to the login screen only while the web view is hidden; while it is shown, this
     * method does nothing.
     */
    override fun onBackPressed() {
        if (binding.externalWebView.visibility == View.GONE) {
            loginActivity?.showLoginFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_INDEX = 0

    }
}
