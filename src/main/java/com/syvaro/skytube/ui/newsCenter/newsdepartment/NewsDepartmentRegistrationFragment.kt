/*
 * Shows the registration form for an announcement, with one form item per dependent listed under
 * footerLayout, a terms dialog and a submit action. The announcement and dependents from the
 * navigation arguments go to the view model, whose agree, cancel and add-family callbacks drive
 * the checkbox, the dialog and new form items. The dependent LiveData fills the form, either one
 * item per emitted value or all preloaded dependents when it emits null. On submit, each form item
 * is checked and turned into AnnouncementDependentData, and the list goes to
 * updateNewsCompanyEnrollment.
 */
package com.syvaro.skytube.ui.newsCenter.newsdepartment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.syvaro.skytube.BaseFragment
import com.syvaro.skytube.R
import com.syvaro.skytube.data.model.AnnouncementDependentData
import com.syvaro.skytube.data.model.DependentRelationship
import com.syvaro.skytube.utils.Utils
import app.news.department.NewsDepartmentRegistrationFragmentArgs
import app.news.department.RegistrationFormItem
import app.databinding.NewsDepartmentRegistrationBinding
import app.databinding.NewsDepartmentRegistrationBaseBinding
import timber.log.Timber
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class NewsDepartmentRegistrationFragment : BaseFragment() {

    private val navArgs : NewsDepartmentRegistrationFragmentArgs by navArgs()

    /**
     * navArgs must be readable before the first access of viewModel, because its announcement and
     * mDependents are passed in as Koin parameters.
     */
    private val viewModel: NewsDepartmentRegistrationViewModel by viewModel{
        parametersOf(
            navArgs.announcement,
            navArgs.mDependents
        )
    }

    lateinit var binding: NewsDepartmentRegistrationBinding
    lateinit var bindingDialog: NewsDepartmentRegistrationBaseBinding
    lateinit var builder: AlertDialog.Builder
    /**
     * Stays null until the hint is first tapped, so the agree and cancel callbacks do nothing to a
     * dialog before then.
     */
    private var dialog: AlertDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // These callbacks read binding, which is only assigned further down, so they are safe to
        // run only after this method returns, once the user clicks.
        viewModel.agreeClick = {
            binding.agreeCheckBox.isChecked = true
            dialog?.dismiss()
        }

        viewModel.cancelClick = {
            binding.agreeCheckBox.isChecked = false
            dialog?.dismiss()
        }

        // Passing null data adds an empty form item for a new family member.
        viewModel.addFamilyClick = {
            addDependentForm(this, null)
        }

        builder = AlertDialog.Builder(requireActivity())
        // Inflated once with no parent and reused every time the hint dialog opens, which is why
        // it must be detached on dismiss.
        bindingDialog = DataBindingUtil.inflate<NewsDepartmentRegistrationBaseBinding>(
            LayoutInflater.from(context),
            R.layout.activity_registration_tos,
            null,
            false
        )
            .apply {
                setViewModel(this@NewsDepartmentRegistrationFragment.viewModel)
            }
        binding = NewsDepartmentRegistrationBinding.inflate(inflater, container, false).apply {
            setViewModel(this@NewsDepartmentRegistrationFragment.viewModel)
            lifecycleOwner = viewLifecycleOwner
            hintView.setOnClickListener {
                builder.setView(bindingDialog.root).setOnDismissListener {
                    // Detach the reused dialog view so it can be shown again
                    (bindingDialog.root.parent as ViewGroup).removeView(bindingDialog.root)
                }
                // A new dialog is created on each tap and stored, so agreeClick and cancelClick
                // dismiss the one currently showing.
                dialog = builder.create()
                dialog?.show()
            }
            submitButton.setOnClickListener {
                // Checks run in order: terms accepted, then a nonzero selectedItems count, then
                // each form item's fields.
                if (!agreeCheckBox.isChecked) {
                    Toast.makeText(
                        activity,
                        R.string.FD_PersonalInformation03,
                        Toast.LENGTH_LONG
                    ).show()
                } else if (this@NewsDepartmentRegistrationFragment.viewModel.selectedItems.value == 0) {
                    Toast.makeText(
                        activity,
                        R.string.FD_RegisterNumber,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Form items are found through the tags of footerLayout's children. A child
                    // whose tag is not a RegistrationFormItem is logged and skipped, not
                    // submitted.
                    val dependent = footerLayout.children.mapNotNull {
                        val tag = it.tag
                        val item = tag as? RegistrationFormItem
                        if (item == null) {
                            Timber.e("Object cast failed, object: $tag expect: ${RegistrationFormItem::class.java.simpleName}")
                        }
                        item
                    }
                    val dependentList = mutableListOf<AnnouncementDependentData>()
                    for (data in dependent) {
                        // 每位眷屬都需有姓名
                        val name = data.bindingItem.phoneInput
                        // The field read as the name is always required. Birthday and ID are
                        // required only when the announcement's needDependentsData is set.
                        var allow = !data.hasEmptyFields(name)
                        if (allow) {
                            // 需要還有填生日、身分證才允許
                            if (data.needDependentsData) {
                                val birthday = data.bindingItem.submitButton
                                val id = data.bindingItem.nameInput
                                allow = !data.hasEmptyFields(birthday, id)
                            }
                        }
                        // The first invalid item shows a dialog and ends the click. Nothing is
                        // sent, and any items already collected are dropped.
                        when (allow) {
                            true -> {
                                val nameText = data.bindingItem.phoneInput.editableText.toString()
                                val identifyNum = data.bindingItem.nameInput.editableText.toString()
                                val birthday = data.bindingItem.submitButton.text.toString()
                                // The relationship is sent as its enum ordinal, so the third
                                // DependentRelationship constant is sent as 2.
                                val relative = data.bindingItem.departmentSpinner.run {
                                    selectedItem as DependentRelationship
                                }.ordinal
                                val cellPhone = data.bindingItem.emailInput.editableText.toString()
                                dependentList.add(AnnouncementDependentData(
                                    nameText,
                                    identifyNum,
                                    birthday,
                                    relative,
                                    cellPhone
                                ))
                            }
                            false -> {
                                Utils.showSingleDialog(activity, R.string.SH_Confirm, R.string.SH_NoRequiredData, null)
                                return@setOnClickListener
                            }
                        }
                    }

                    // The network check comes after validation, so missing fields are reported
                    // even when offline.
                    if (Utils.showNetworkFailedToastIfOffline(activity)) return@setOnClickListener

                    // On success a confirm dialog pops the back stack when closed. On failure the
                    // server's error detail is shown as a toast.
                    this@NewsDepartmentRegistrationFragment.viewModel.updateNewsCompanyEnrollment(dependentList, {
                        Utils.showSingleDialog(activity, R.string.SH_Confirm, R.string.SH_SuccessfullySubmitted) { _, _ ->
                            findNavController().popBackStack()
                        }
                    }, {
                        Toast.makeText(context, it.error.detail, Toast.LENGTH_LONG).show()
                    })
                }
            }
            cancelButton.setOnClickListener {
                findNavController().popBackStack()
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model's loading flag shows or hides the shared load dialog.
        viewModel.loading.observe(viewLifecycleOwner){
            if(it){
                showLoadDialog()
            } else {
                dismissLoadDialog()
            }
        }

        viewModel.run {
            // When no dependents arrived through the arguments, the base data is fetched.
            // Otherwise the null dependent value tells the observer below to build forms for the
            // preloaded list.
            if (dependents.toList().isEmpty()) {
                fetchEnrollmentMyDataBasic()
            } else {
                mutableDependent.value = null
            }
        }

        viewModel.run {
            // A non-null value adds a single form item with that data. Null adds one item for each
            // preloaded dependent, starting at defaultIndex.
            dependent.observe(viewLifecycleOwner) {
                it?.let { data ->
                    addDependentForm(this@NewsDepartmentRegistrationFragment, data)
                } ?: run {
                    // Display the preloaded form.
                    for (index in defaultIndex until viewModel.dependents.toList().size) {
                        addDependentForm(this@NewsDepartmentRegistrationFragment, viewModel.dependents.toList()[index])
                    }
                }
            }
        }
    }

    override fun hookOnResume() {
        // The title is set again each time the fragment resumes.
        setTitle(R.string.FD_DeptAnnouncement)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val defaultIndex: Int = 0
        /**
         * A form item is built only while the fragment is added and has a context.
         * updateRegisterEnabled runs whenever the fragment is added, even if the context is null.
         */
        private fun addDependentForm(fragment: NewsDepartmentRegistrationFragment, dependentData: AnnouncementDependentData?) {
            if (fragment.isAdded) {
                fragment.context?.let { context ->
                    fragment.run {
                        RegistrationFormItem(context, binding.footerLayout, viewModel.announcement.needDependentsData, viewModel, dependentData)
                    }
                }
                fragment.viewModel.updateRegisterEnabled()
            }
        }
    }
}
