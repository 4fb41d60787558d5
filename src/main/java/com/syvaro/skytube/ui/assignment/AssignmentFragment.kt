/*
 * Hosts a two-page ViewPager2 with a TYPE_TO_ME page and a TYPE_FROM_ME page, and keeps an
 * activity-shared view model's page type in step with the selected page. The page type can arrive
 * through a Bundle built by newInstance or through navigation args passed as a view model
 * parameter. Swipes write the position back to mutablePageType, and the view model can move the
 * pager through the setViewPagerItem lambda. Network broadcast hooks copy connectivity into
 * networkStatus, and the page-change callback registered in onCreateView is removed in
 * onDestroyView.
 */
package com.syvaro.skytube.ui.assignment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.syvaro.skytube.BaseFragment
import com.syvaro.skytube.NetworkStatus
import com.syvaro.skytube.R
import com.syvaro.skytube.data.model.AssignmentType
import com.syvaro.skytube.data.model.AssignmentType.TYPE_FROM_ME
import com.syvaro.skytube.data.model.AssignmentType.TYPE_TO_ME
import app.assignment.ui.AddAssignmentFragmentArgs
import app.assignment.ui.AssignmentFragmentArgs
import app.databinding.AssignmentBinding
import app.ui.navigateForwardOptional
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class AssignmentFragment : BaseFragment() {
    lateinit var binding: AssignmentBinding

    companion object {
        fun newInstance(toMe: Boolean): AssignmentFragment {
            return AssignmentFragment().apply {
                arguments = Bundle().apply {
                   // The type int stored here is later read back in onCreate and used directly as
                   // a pager position.
                   putInt("KEY_ASSIGNMENT_PAGE_TYPE", if (toMe) TYPE_TO_ME.type else TYPE_FROM_ME.type)
                }
            }
        }
    }

    private val navArgs: AssignmentFragmentArgs by navArgs()
    /**
     * The view model is built lazily on first access with navArgs.pageType as its parameter;
     * because it is shared, it outlives this fragment's view.
     */
    private val viewModel: AssignmentViewModel by sharedViewModel { parametersOf(navArgs.pageType) }
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun hookHasNetworkBroadcast() {
        super.hookHasNetworkBroadcast()

        viewModel.networkStatus.value = true
    }

    override fun hookNotNetworkBroadcast() {
        super.hookNotNetworkBroadcast()

        viewModel.networkStatus.value = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // getInt returns 0 when the key is absent from a non-null bundle, so the first page is
            // selected by default.
            viewModel.mutablePageType.value = it.getInt("KEY_ASSIGNMENT_PAGE_TYPE")
        }
        setFragmentResultListener("REQUEST_KEY_ASSIGNMENT_UPDATE") { _, bundle ->
            val result = bundle.getInt("KEY_ASSIGNMENT_UPDATE_FROM")
            // A result of 1 jumps to the TYPE_FROM_ME page without animation; binding is already
            // inflated because results are only delivered once the fragment is started.
            if (result == 1) {
                binding.vp2Assignment.setCurrentItem(TYPE_FROM_ME.type, false)
            }
        }
        viewModel.setFirstReload(true)
        viewModel.setSecondReload(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The lambda reads binding only when it runs, so assigning it before inflation is fine, as
        // long as it is not called before onCreateView finishes.
        viewModel.setViewPagerItem = {
            binding.vp2Assignment.setCurrentItem(it, false)
        }

        binding = AssignmentBinding.inflate(inflater, container, false).apply {
            viewModel = this@AssignmentFragment.viewModel
            lifecycleOwner = viewLifecycleOwner

            vp2Assignment.adapter = AssignmentPagerAdapter(this@AssignmentFragment)
            // With only two pages, a limit of 2 keeps both list fragments alive while the user
            // swipes.
            vp2Assignment.offscreenPageLimit = 2
            val callback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // The position is stored as the page type, which depends on page positions
                    // matching the AssignmentType int values.
                    this@AssignmentFragment.viewModel.mutablePageType.value = position
                }
            }
            vp2Assignment.registerOnPageChangeCallback(callback)
            pageChangeCallback = callback

            tracker.trackView(this@AssignmentFragment.javaClass, txtAssignmentToMe, txtAssignmentToMe.text)
            tracker.trackView(this@AssignmentFragment.javaClass, txtAssignmentFromMe, txtAssignmentFromMe.text)
        }

        return binding.root
    }

    override fun getNetworkStatus(): NetworkStatus? {
        return NetworkStatus(NetworkStatus.NetworkStatusType.TOP_MESSAGE)
    }

    override fun hookOnResume() {
        setPlusAction(R.drawable.button_add_selector, View.OnClickListener {
            // Tapping the plus action opens the add screen with a null argument.
            findNavController().navigateForwardOptional(R.id.addAssignmentFragment, AddAssignmentFragmentArgs(null).toBundle())
        })
        setTitle(R.string.FD_Todo);
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback stays null if onCreateView never ran, so the null check avoids touching the
        // uninitialized binding.
        pageChangeCallback?.let {
            binding.vp2Assignment.unregisterOnPageChangeCallback(it)
        }
    }

    inner class AssignmentPagerAdapter(fragment: Fragment): FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return 2
        }
        override fun createFragment(position: Int): Fragment {
            // Each position is mapped back to its AssignmentType, so page order follows the enum's
            // type values and not the order of these branches.
            return when (AssignmentType.fromType(position)) {
                TYPE_TO_ME -> AssignmentListFragment().apply { assignmentType = TYPE_TO_ME }
                TYPE_FROM_ME -> AssignmentListFragment().apply { assignmentType = TYPE_FROM_ME }
            }
        }
    }
}
