/*
 * Hosts the edit-order screen: it binds a layout to a view model shared through Koin's
 * sharedViewModel, and on resume sets the title, hides navigation and installs a finish button.
 * Pressing finish keeps only the draggable rows, adds the sticky modules behind them, writes the
 * result to preferencesHelper.homeItem and pops the back stack.
 */
package com.syvaro.skytube.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import com.syvaro.skytube.BaseFragment
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.data.model.DragModuleData
import com.syvaro.skytube.model.GridItem
import app.databinding.EditableHomeBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EditableHomeFragment : BaseFragment() {
    private val viewModel: EditableHomeViewModel by sharedViewModel()

    /**
     * Kept as a field so the binding outlives onCreateView; set once inflation finishes.
     */
    private var binding: EditableHomeBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = DataBindingUtil.inflate<EditableHomeBinding>(
            inflater, R.layout.fragment_drag_home, container, false
        ).apply {
            this.viewModel = this@EditableHomeFragment.viewModel
            // Ties bound observable data to the view's lifecycle rather than the fragment's.
            this.lifecycleOwner = viewLifecycleOwner
            executePendingBindings()
        }

        this.binding = binding
        return binding.root
    }

    override fun hookOnResume() {
        setTitle(R.string.SH_EditOrder)
        setPlusAction(R.drawable.button_finish_selector) {
            // Type 2 marks draggable rows, so this filter drops both header entries before
            // conversion.
            val dataModuleDataList = viewModel.dragModuleDataList
                .filter {
                    it.type == 2
                }
                .map {
                    it.toModuleData()
                }

            // Sticky functions are appended after the last draggable item
            val stayFunctions = viewModel.modules
                .filter {
                    it.homeGridItemType == GridItem.HomeGridItemType.StayFun
                }
                .map {
                    // Every sticky module gets the same priority, one above the list's last entry:
                    // if that priority is 4.0, each gets 5.0. last() cannot throw here because the
                    // list always holds two headers.
                    DragModuleData(
                        moduleData = it,
                        type = 2,
                        priority = viewModel.dragModuleDataList.last().priority + 1
                    )
                }

            viewModel.preferencesHelper.homeItem = dataModuleDataList + stayFunctions
            findNavController().popBackStack()
        }

        (activity as MainFragmentActivity?)?.setNavigationVisibility(View.GONE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
