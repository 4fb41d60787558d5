/*
 * Confirms an edited order note by publishing the navigation key and the current note text as the
 * "NOTE" fragment result, then leaving the screen.
 */
package com.syvaro.skytube.ui.newsCenter.ordering

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import app.databinding.OrderingNoteBinding

class OrderingNoteSubmitListener(
    private val binding: OrderingNoteBinding,
    private val fragment: OrderingProductNoteFragment

) : View.OnClickListener {
    override fun onClick(v: View?) {
        val bundle = Bundle().apply {
            putString("KEY_POST_ORDER_KEY", fragment.navArgs.key)
            putString("KEY_POST_ORDER_NOTE", binding.noteEdit.text.toString())
        }
        // The result is set before popping, so the previous screen's "NOTE" listener receives it
        // once that screen is started again.
        fragment.setFragmentResult("NOTE", bundle)
        fragment.findNavController().popBackStack()
    }
}
