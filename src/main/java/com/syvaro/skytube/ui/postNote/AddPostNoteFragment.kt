/*
 * Composes a post note and lets the user pick its receivers. The fragment passes UI actions to
 * AddPostNoteViewModel as lambdas, binds the layout to it and opens a search screen for receivers.
 * The chosen assignees come back as a fragment result that replaces the view model's employee
 * list.
 */
package com.syvaro.skytube.ui.postNote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.syvaro.skytube.BaseFragment
import com.syvaro.skytube.R
import com.syvaro.skytube.data.model.EmployeeList
import app.databinding.AddPostNoteBinding
import app.postnote.AddPostNoteFragmentArgs
import app.postnote.PostNoteUpdateClickListener
import app.ui.navigateForwardOptional
import app.employee.args.EmployeeListArgs
import com.syvaro.skytube.utils.Utils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AddPostNoteFragment : BaseFragment() {
    private val navArgs: AddPostNoteFragmentArgs by navArgs()
    /**
     * Koin builds the view model with the employee passed in the navigation arguments.
     */
    private val viewModel: AddPostNoteViewModel by viewModel { parametersOf(navArgs.employee) }
    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments there that ask
     * for PostNoteViewModel get the same instance.
     */
    val commonViewModel by sharedViewModel<PostNoteViewModel> { parametersOf(-1) }
    lateinit var binding: AddPostNoteBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The view model reaches navigation, dialogs and toasts through these lambdas, and they
        // are set before the layout is bound to it.
        viewModel.apply {
            navPopBackStack = { findNavController().popBackStack() }
            showLoadDialog = { this@AddPostNoteFragment.showLoadDialog() }
            dismissLoadDialog = { this@AddPostNoteFragment.dismissLoadDialog() }
            showNetworkFailedToastIfOffline = { Utils.showNetworkFailedToastIfOffline(activity) }
            showToast = { message ->
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
            showSuccessfullySubmittedDialog = {
                Utils.showSingleDialog(
                    activity,
                    R.string.SH_Confirm,
                    R.string.SH_SuccessfullySubmitted,
                    PostNoteUpdateClickListener(this@AddPostNoteFragment)
                )
            }
        }

        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_add_post_note, container, false)

        binding.setViewModel(viewModel)
        // Without a lifecycle owner, LiveData used in the layout would not update the views.
        binding.lifecycleOwner = viewLifecycleOwner

        binding.apply {
            receiverLayout.setOnClickListener {
                with(this@AddPostNoteFragment.findNavController()) {
                    // Falls back to an empty list when no receivers are chosen yet, so the search
                    // screen always gets its arguments.
                    val employeeListArgs = EmployeeListArgs(
                        this@AddPostNoteFragment.viewModel.employees.value ?: EmployeeList(listOf())
                    )
                    navigateForwardOptional(R.id.searchTargetFragment, employeeListArgs.toBundle())
                }
            }
            // Registers both buttons with the tracker, labelled by this class and each button's
            // current text.
            tracker.track(this@AddPostNoteFragment.javaClass, btnAddPostNoteSubmit, btnAddPostNoteSubmit.text)
            tracker.track(this@AddPostNoteFragment.javaClass, btnAddPostNoteCancel, btnAddPostNoteCancel.text)
        }

        return binding.root
    }

    override fun hookOnResume() {
        setTitle(R.string.FD_AddSticker)
    }

    /**
     * The result listener is registered in onCreate rather than onCreateView, so it lasts for the
     * fragment's whole life. It also catches a result that was set while this screen was on the
     * back stack.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //observe add assignee employee list
        setFragmentResultListener("REQUEST_KEY_ADD_ASSIGNEE_EMPLOYEE") { _, bundle ->
            val employeeListArgs = EmployeeListArgs.fromBundle(bundle)
            // Replaces the current receivers with the returned selection rather than adding to
            // them.
            viewModel.employees.value = EmployeeList(employeeListArgs.assigneeEmployees.data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val placeholderId = 0
    }

}
