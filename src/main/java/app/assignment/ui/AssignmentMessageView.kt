/*
 * A RelativeLayout that inflates the message item layout into itself when built and exposes the
 * binding. It has no setters, so callers assign data through the binding directly.
 */
package app.assignment.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import app.databinding.AssignmentMessageBaseBinding
import com.syvaro.skytube.R

class AssignmentMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var binding: AssignmentMessageBaseBinding

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.item_assignment_message,
            this,
            true
        )
    }

}
