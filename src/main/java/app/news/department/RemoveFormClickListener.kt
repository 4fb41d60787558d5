/*
 * Click handler that deletes one form row. It removes the row's root view from the container,
 * lowers the view model's mutableSelectedItems count by one, then calls updateRegisterEnabled.
 */
package app.news.department

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import app.databinding.ItemRegistrationFormBinding
import com.syvaro.skytube.data.model.AnnouncementDependentData
import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentRegistrationViewModel

/**
 * 線上報名: 移除組員欄位
 */
class RemoveFormClickListener(
        private val binding: ItemRegistrationFormBinding,
        formItem: RegistrationFormItem,
        private val viewModel: NewsDepartmentRegistrationViewModel,
        dependentData: AnnouncementDependentData?,
        needDependentsData: Boolean,
        context: Context?,
        private val container: LinearLayout) : View.OnClickListener {

    override fun onClick(v: View?) {
        container.removeView(binding.root)
        // If mutableSelectedItems has no value, it stays null instead of going to -1.
        viewModel.mutableSelectedItems.value = viewModel.mutableSelectedItems.value?.minus(1)
        viewModel.updateRegisterEnabled()
    }
}
