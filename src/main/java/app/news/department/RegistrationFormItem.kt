/*
 * Builds one registration form row and appends it to the given container as soon as it is
 * constructed. The init block inflates the binding, binds the view model and dependent data, and
 * hides the additional fields when dependents data is not needed. It also wires two buttons.
 * photoButton opens a date picker, whose result comes back through onDateSet and is shown on
 * submitButton. clearButton removes the row through RemoveFormClickListener. The root view's tag
 * points back to this item.
 */
package app.news.department

import android.app.DatePickerDialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import app.databinding.ItemRegistrationFormBinding
import com.syvaro.skytube.data.model.AnnouncementDependentData
import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentRegistrationViewModel
import com.syvaro.skytube.utils.DateFormatterUtils
import com.syvaro.skytube.utils.DialogUtils
import java.util.Calendar

/**
 * 線上報名: 報名表單項目
 */
class RegistrationFormItem(
    context: Context?,
    mContainer: LinearLayout,
    isNeedDependentsData: Boolean,
    viewModelRegistration: NewsDepartmentRegistrationViewModel,
    dependentData: AnnouncementDependentData?
) : DatePickerDialog.OnDateSetListener {

    /**
     * Starts at the current date and keeps the last picked date, so reopening the picker starts
     * from the previous choice.
     */
    private val calendar = Calendar.getInstance()

    val bindingItem: ItemRegistrationFormBinding

    val needDependentsData: Boolean = isNeedDependentsData

    init {
        bindingItem = ItemRegistrationFormBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )
        bindingItem.setViewModel(viewModelRegistration)
        bindingItem.setDependentData(dependentData)
        if (!isNeedDependentsData) {
            bindingItem.llAdditionalItems.visibility = View.GONE
        }
        bindingItem.photoButton.setOnClickListener({
            DialogUtils.newDatePickerDialog(
                context,
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE)
            ).show()
        })
        bindingItem.clearButton.setOnClickListener(
            RemoveFormClickListener(
                bindingItem,
                this,
                viewModelRegistration,
                dependentData,
                isNeedDependentsData,
                context,
                mContainer
            )
        )
        // Code that holds only the container's child views can use this tag to get back to the
        // item.
        bindingItem.root.tag = this
        mContainer.addView(bindingItem.root)
    }


    /**
     * Returns true at the first field whose text is empty; with no arguments it returns false.
     */
    fun hasEmptyFields(vararg editTexts: TextView): Boolean {
        for (editText in editTexts) {
            if (TextUtils.isEmpty(editText.text.toString())) {
                return true
            }
        }
        return false
    }

    /**
     * monthOfYear is zero-based, as Calendar.MONTH is, so it is stored unchanged.
     */
    override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = monthOfYear
        calendar[Calendar.DATE] = dayOfMonth
        bindingItem.submitButton.text =
            DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, calendar.time)
    }


}
