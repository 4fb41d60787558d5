/*
 * Screen for adding an assignment. In onCreateView it wires the view model's UI callbacks to
 * navigation, date and time pickers, dialogs, toasts and the loading indicator, and only then
 * inflates the data-bound layout. Its own view model is built from the navigation argument's
 * employee, while a second, activity-shared view model is requested with parameter -1. An assignee
 * picked elsewhere comes back as a fragment result under a fixed request key. That result replaces
 * the view model's employee and the displayed assignee name.
 */
package com.syvaro.skytube.ui.assignment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.assignment.ui.AddAssignmentFragmentArgs
import app.assignment.ui.AssignmentDateListener
import app.assignment.ui.AssignmentTimeListener
import app.assignment.ui.AssignmentUpdateListener
import app.databinding.AddAssignmentBinding
import app.ui.hideKeyboard
import app.ui.navigateForwardOptional
import com.syvaro.skytube.BaseFragment
import com.syvaro.skytube.R
import com.syvaro.skytube.model.Employee
import com.syvaro.skytube.ta.dialog.DateTimePickerDialog
import com.syvaro.skytube.utils.DialogUtils
import com.syvaro.skytube.utils.UIHelper
import com.syvaro.skytube.utils.Utils
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MINUTE
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AddAssignmentFragment : BaseFragment() {

    companion object {
        /**
         * The result listener only receives results sent under this request key, and reads the
         * employee from the bundle under KEY_ASSIGNEE_EMPLOYEE.
         */
        private const val REQUEST_KEY_ADD_ASSIGNMENT_EMPLOYEE = "REQUEST_KEY_ADD_ASSIGNMENT_EMPLOYEE"
        private const val KEY_ASSIGNEE_EMPLOYEE = "KEY_ASSIGNEE_EMPLOYEE"
    }

    private val navArgs: AddAssignmentFragmentArgs by navArgs()
    /**
     * Koin creates the view model lazily on first access and passes navArgs.employee as its
     * parameter, so navArgs is read at that moment.
     */
    val viewModel: AddAssignmentViewModel by viewModel { parametersOf(navArgs.employee) }
    /**
     * sharedViewModel scopes this instance to the activity, so other fragments of the same
     * activity asking for it get the same object.
     */
    val commonViewModel: AssignmentViewModel by sharedViewModel { parametersOf(-1) }
    private lateinit var binding: AddAssignmentBinding
    /**
     * Each picker is created on first request and then reused. Its starting value comes from
     * viewModel.calendar only at creation, and later shows reopen the same dialog.
     */
    private var datePickerDialog: DateTimePickerDialog? = null
    private var timePickerDialog: DateTimePickerDialog? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        viewModel.run {
            showSearchAssigneeFragment = {
                findNavController().navigateForwardOptional(R.id.searchAssigneeFragment)
            }
            // The ?: run creates the dialog only while the field is null, seeded with the
            // calendar's year, month and day.
            showDatePickerDialog = {
                datePickerDialog ?: run {
                    datePickerDialog = DialogUtils.newDatePickerDialog(
                        activity,
                        AssignmentDateListener(this@AddAssignmentFragment),
                        viewModel.calendar[YEAR],
                        viewModel.calendar[MONTH],
                        viewModel.calendar[DAY_OF_MONTH]
                    )
                }
                datePickerDialog?.show()
            }
            // Same one-time creation as the date picker, seeded with hour of day and minute.
            showTimePickerDialog = {
                timePickerDialog ?: run {
                    timePickerDialog = DialogUtils.newTimePickerDialog(
                        activity,
                        AssignmentTimeListener(this@AddAssignmentFragment),
                        viewModel.calendar[HOUR_OF_DAY],
                        viewModel.calendar[MINUTE],
                        true
                    )
                }
                timePickerDialog?.show()
            }
            // Confirming the dialog is handled by AssignmentUpdateListener with this fragment.
            showSuccessfullySubmittedDialog = {
                Utils.showSingleDialog(
                    activity,
                    R.string.SH_Confirm,
                    R.string.SH_SuccessfullySubmitted,
                    AssignmentUpdateListener(this@AddAssignmentFragment)
                )
            }
            navPopBackStack = { findNavController().popBackStack() }
            showLoadDialog = { this@AddAssignmentFragment.showLoadDialog() }
            dismissLoadDialog = { this@AddAssignmentFragment.dismissLoadDialog() }
            showToast = { messageRes -> Toast.makeText(context, messageRes, LENGTH_LONG).show() }
            showNetworkFailedToastIfOffline = { Utils.showNetworkFailedToastIfOffline(activity) }
        }

        // The binding is created after the callbacks are assigned, so layout expressions see a
        // view model whose callbacks are already set. The view's lifecycle owner stops LiveData
        // updates when the view is destroyed.
        binding = AddAssignmentBinding
            .inflate(inflater, container, false).apply {
                viewModel = this@AddAssignmentFragment.viewModel
                lifecycleOwner = viewLifecycleOwner
                // Both buttons are registered with the tracker using their current text.
                tracker.trackView(this@AddAssignmentFragment.javaClass, submitButton, submitButton.text)
                tracker.trackView(this@AddAssignmentFragment.javaClass, cancelButton, cancelButton.text)
            }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard from the description field whenever the fragment pauses, such as
        // when navigating to another screen.
        binding.descriptionEdit.hideKeyboard()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, the listener follows the fragment's lifecycle and receives a
        // result once the fragment is at least started.
        setFragmentResultListener(REQUEST_KEY_ADD_ASSIGNMENT_EMPLOYEE) { requestKey, bundle ->
            val employee = bundle.getSerializable(KEY_ASSIGNEE_EMPLOYEE) as Employee?
            viewModel.run {
                this.employee = employee
                // A null employee clears the assignee, leaving employee null and the name empty.
                assigneeName.value = employee?.let { UIHelper.getEmployeeNameWithLocal(it) } ?: ""
            }
        }
    }

    /**
     * The title is set again on every resume.
     */
    override fun hookOnResume() {
        setTitle(R.string.FD_AddDesignatedWork)
    }

}
