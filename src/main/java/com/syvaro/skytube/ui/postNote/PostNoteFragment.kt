/*
 * Hosts a two-page ViewPager2 of received and sent post-note lists and keeps a shared
 * PostNoteViewModel in step with it. The selected page index goes into mutablePageType, which
 * onCreate also seeds from the KEY_PAGE_TYPE argument. The view model can move the pager through
 * the setViewPagerItem callback installed in onCreateView. Network broadcasts from the base class
 * feed mutableHasNetwork, and a fragment result can switch the pager to the sent page.
 */
package com.syvaro.skytube.ui.postNote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.databinding.PostNoteBinding
import app.ui.navigateForwardOptional
import app.postnote.AddPostNoteFragmentArgs
import app.postnote.PostNoteFragmentArgs
import com.syvaro.skytube.BaseFragment
import com.syvaro.skytube.NetworkStatus
import com.syvaro.skytube.R
import com.syvaro.skytube.data.model.PostNoteType
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.parametersOf

class PostNoteFragment : BaseFragment() {
    private lateinit var binding: PostNoteBinding

    private val navArgs: PostNoteFragmentArgs by navArgs()

    /**
     * Resolved through Koin with navArgs.pageType as its parameter; NONE skips locking, so it
     * should be first read on one thread.
     */
    private val viewModel: PostNoteViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(null, PostNoteViewModel::class) {
            parametersOf(navArgs.pageType)
        }
    }

    /**
     * Every selection, whether from a swipe or from setCurrentItem, is written to mutablePageType.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            viewModel.mutablePageType.value = position
        }
    }

    /**
     * 咕咕機有網路連線時調用
     */
    override fun hookHasNetworkBroadcast() {
        super.hookHasNetworkBroadcast()
        viewModel.mutableHasNetwork.value = true
    }

    /**
     * 咕咕機沒有網路連線時調用
     */
    override fun hookNotNetworkBroadcast() {
        super.hookNotNetworkBroadcast()
        viewModel.mutableHasNetwork.value = false
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If a bundle exists without KEY_PAGE_TYPE, getInt gives 0.
        arguments?.let { bundle ->
            viewModel.mutablePageType.value = bundle.getInt("KEY_PAGE_TYPE")
        }

        setFragmentResultListener("REQUEST_KEY_POST_NOTE_UPDATE") { _, bundle ->
            when (bundle.getInt("KEY_POST_NOTE_UPDATE_FROM")) {
                // Only an origin value of 1 switches the pager, without animation, to the sent
                // page; any other value is ignored.
                1 -> binding.vp2PostNote.setCurrentItem(PostNoteType.TYPE_SENT.type, false)
            }
        }

        // Both lists are flagged for reload each time the fragment is created, including when it
        // is recreated.
        viewModel.setNeedToReloadReceived(true)
        viewModel.setNeedToReloadSent(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The lambda reads binding only when it is called, so it must not be invoked before the
        // binding below is assigned.
        viewModel.setViewPagerItem = { position ->
            binding.vp2PostNote.setCurrentItem(position, false)
        }

        binding = PostNoteBinding.inflate(inflater, container, false).apply {
            viewModel = this@PostNoteFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
            vp2PostNote.adapter = PostNotePagerAdapter(this@PostNoteFragment)
            // With only two pages, a limit of 2 keeps both list fragments attached while the other
            // page is shown.
            vp2PostNote.offscreenPageLimit = 2
            vp2PostNote.registerOnPageChangeCallback(pageChangeListener)
        }

        tracker.trackView(
            binding.javaClass,
            binding.txtReceivedRecords,
            binding.txtReceivedRecords.text,
        )

        tracker.trackView(
            binding.javaClass,
            binding.txtSentRecords,
            binding.txtSentRecords.text,
        )

        return binding.root
    }

    /**
     * Runs on each resume: the plus button opens addPostNoteFragment with a null argument, and the
     * title comes from R.string.FD_Sticker.
     */
    override fun hookOnResume() {
        setPlusAction(
            R.drawable.button_add_selector,
            View.OnClickListener {
                findNavController().navigateForwardOptional(
                    R.id.addPostNoteFragment,
                    AddPostNoteFragmentArgs(null).toBundle(),
                )
            }
        )
        setTitle(R.string.FD_Sticker)
    }

    override fun getNetworkStatus(): NetworkStatus {
        return NetworkStatus(NetworkStatus.NetworkStatusType.TOP_MESSAGE)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with the registration in onCreateView, since each new view registers the same
        // callback on its own pager.
        binding.vp2PostNote.unregisterOnPageChangeCallback(pageChangeListener)
    }
    inner class PostNotePagerAdapter(
        fragment: Fragment,
    ) : FragmentStateAdapter(fragment) {
        /**
         * Two pages, matching the two cases handled in createFragment.
         */
        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            // The position is read as a PostNoteType value, so the same indices used with
            // setCurrentItem pick the received or sent list.
            return when (PostNoteType.fromType(position)) {
                PostNoteType.TYPE_RECEIVED -> PostNoteListFragment().apply { postNoteType = PostNoteType.TYPE_RECEIVED }
                PostNoteType.TYPE_SENT -> PostNoteListFragment().apply { postNoteType = PostNoteType.TYPE_SENT }
            }
        }

    }

    companion object {
        @JvmStatic
        fun newInstance(isReceived: Boolean): PostNoteFragment {
            return PostNoteFragment().apply {
                arguments = bundleOf("KEY_PAGE_TYPE" to if (isReceived) PostNoteType.TYPE_RECEIVED.type else PostNoteType.TYPE_SENT.type)
            }
        }
    }
}
