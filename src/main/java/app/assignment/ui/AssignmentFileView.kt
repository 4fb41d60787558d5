/*
 * A LinearLayout that inflates the attachment item layout into itself when built and keeps the
 * resulting binding. Callers fill it by passing an attachment to setData and a detail view model
 * to setViewModel.
 */
package app.assignment.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import app.databinding.AttachmentItemBaseBinding
import com.syvaro.skytube.R
import com.syvaro.skytube.model.Attachment
import com.syvaro.skytube.ui.assignment.AssignmentDetailViewModel

class AssignmentFileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var binding: AttachmentItemBaseBinding

    init {
        // With attachToRoot true, the inflated views become children of this layout. The binding
        // exists from construction on, so the setters can be called straight away.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.item_assignment_file,
            this,
            true
        )
    }

    fun setData(attachment: Attachment) {
        binding.setAttachment(attachment)
    }

    fun setViewModel(viewModel: AssignmentDetailViewModel) {
        binding.setViewModel(viewModel)
    }
}
