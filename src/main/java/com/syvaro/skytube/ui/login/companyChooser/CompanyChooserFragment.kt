/*
 * Shows the companies passed in the navigation arguments so the user can pick one to log in with,
 * and logs in at once when only one company is given. In onCreate the fragment fills the view
 * model's callback properties with navigation, dialog and storage actions, so the view model
 * decides when the screen changes. Verification comes from the activity-scoped LoginViewModel:
 * once its isUserVerify value is true, the fragment asks this view model to fetch the user
 * profile. One stored dialog reference is shared by these callbacks and is dismissed before it is
 * replaced and before several of the navigations.
 */
package com.syvaro.skytube.ui.login.companyChooser

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.ui.login.LoginViewModel
import com.syvaro.skytube.utils.DialogUtils
import com.syvaro.skytube.utils.Utils
import app.databinding.CompanyChooseBinding
import app.ui.defaultNavigateForward
import app.ui.login.companychooser.CompanyChooserAdapter
import app.ui.login.companychooser.CompanyChooserFragmentArgs
import app.ui.login.companychooser.CompanyItemDecoration
import app.ui.showProgressDialog

class CompanyChooserFragment : Fragment() {
    private lateinit var binding: CompanyChooseBinding
    private val viewModel: CompanyChooserViewModel by viewModels()
    /**
     * Scoped to the activity, so its verification state outlives this fragment and is shared with
     * other fragments of the same activity that request it.
     */
    private val loginViewModel: LoginViewModel by activityViewModels()
    /**
     * Holds the progress dialog currently shown, if any. It is replaced in onShowProgress and
     * dismissed before navigation and in onDestroy.
     */
    private var dialog: AlertDialog? = null

    private val navArgs: CompanyChooserFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.ac_fragment_company_chooser, container, false
        )
        // The layout gets its own List copy of the company array, and the adapter below gets a
        // separate copy.
        binding.jobs = navArgs.companyList.toList()
        binding.lifecycleOwner = viewLifecycleOwner
        binding.executePendingBindings()

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The adapter receives the same code and view model that the automatic single-company
        // login in onCreate uses.
        binding.recyclerCompanyChoose.adapter = CompanyChooserAdapter(
            navArgs.companyList.toList(),
            navArgs.code,
            viewModel
        )
        binding.recyclerCompanyChoose.addItemDecoration(CompanyItemDecoration())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Callbacks are assigned before the loginWithCode call below, so the view model can
        // already report progress or results from that first login.
        viewModel.run {
            wrongIp = { this@CompanyChooserFragment.onWrongIp() }
            backLogin = { findNavController().defaultNavigateForward(R.id.loginFragment) }
            onUserVerify = { loginViewModel.verifyUser() }
            authError = { Utils.showAuthErrorDialog(activity) }
            removeUserData = { Utils.removeUserData(context) }
            useKey2EncryptDB = { hashPwd -> Utils.useKeyToEncryptionDB(hashPwd, context) }
            showProgressDialog = { resId -> this@CompanyChooserFragment.onShowProgress(resId) }
            showVerifyFrag = {
                dialog?.dismiss()
                findNavController().defaultNavigateForward(R.id.verifyAccountFragment)
            }
            toMainPage = {
                startActivity(Intent(context, MainFragmentActivity::class.java))
                activity?.finish()
            }
            showLoginSuccess = {
                dialog?.dismiss()
                findNavController().defaultNavigateForward(R.id.loginSuccessFragment)
            }
            onCancelVerify = {
                dialog?.dismiss()
                Utils.clearLoginData(activity)
                findNavController().defaultNavigateForward(R.id.loginFragment)
            }
        }

        // A single company needs no choice: log in with it right away
        if (navArgs.companyList.size == 1 && savedInstanceState == null) {
            // Skipped when savedInstanceState is non-null, so recreating the fragment after a
            // configuration change does not start a second login.
            viewModel.loginWithCode(navArgs.code, navArgs.companyList[0])
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // False values are ignored, so the profile is fetched only after verification succeeds.
        loginViewModel.isUserVerify.observe(viewLifecycleOwner) { isVerify ->
            if (!isVerify) return@observe

            viewModel.fetchUserInfoProfile(isVerify)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Closes any progress dialog, then shows a message whose button runs backLogin, which onCreate
     * set to navigate back to the login fragment.
     */
    private fun onWrongIp() {
        dialog?.dismiss()

        DialogUtils.showMessageOnlyDialog(
            context,
            getString(R.string.SH_YourIPNotInListAllowedByTheCompany)
        ) { _, _ -> viewModel.backLogin() }
    }

    /**
     * The old dialog is dismissed first so only one progress dialog is open. If the fragment has
     * no activity, dialog becomes null and nothing is shown.
     */
    private fun onShowProgress(resId: Int) {
        dialog?.dismiss()
        dialog = activity?.let { activity ->
            activity.showProgressDialog(
                resId
            )
        }
        dialog?.show()
    }

    /**
     * Dismisses any dialog a callback opened, so it does not stay on screen after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
    }

    companion object {
        const val defaultIndex: Int = 0
    }
}
