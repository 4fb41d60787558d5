/*
 * Shows an editable note for an ordering item, prefilled from the navigation arguments. Confirm
 * hands the key and the text back through OrderingNoteSubmitListener, while cancel only pops the
 * back stack.
 */
package com.syvaro.skytube.ui.newsCenter.ordering

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.syvaro.skytube.BaseFragment
import com.syvaro.skytube.R
import app.databinding.OrderingNoteBinding
import app.ordering.click.OrderingProductNoteFragmentArgs
import com.syvaro.skytube.utils.Utils

class OrderingProductNoteFragment : BaseFragment() {

    /**
     * Public because OrderingNoteSubmitListener reads its key when building the result.
     */
    val navArgs: OrderingProductNoteFragmentArgs by navArgs()
    lateinit var binding: OrderingNoteBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_ordering_product_note, container, false)

        binding.noteEdit.setText(navArgs.note)
        binding.confirmButton.setOnClickListener(OrderingNoteSubmitListener(binding, this))
        // Cancel sets no result, so the caller keeps its previous note.
        binding.cancelButton.setOnClickListener { findNavController().popBackStack() }

        return binding.root
    }

    override fun hookOnResume() {
        setTitle(R.string.FD_LatestOrder)
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard whenever the screen pauses, including when confirm or cancel
        // navigates away.
        Utils.hideSoftKeyboard(activity, binding.noteEdit)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object

}
