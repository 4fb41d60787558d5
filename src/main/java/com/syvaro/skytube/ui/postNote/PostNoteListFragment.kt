/*
 * Shows one post note list, either received or sent, and links its own view model to the Android
 * UI. onCreate restores the list type and creates the message handler. onCreateView hands the view
 * model callbacks for connectivity checks, toasts, navigation, the delete dialog and list updates,
 * then binds the layout and adapter. onStart fetches only when the shared view model's reload flag
 * for this type is true or unset, then clears that flag. The handler is registered with the
 * application in onStart and removed in onStop, and it marks network failure on the view model.
 */
package com.syvaro.skytube.ui.postNote

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.data.model.PostNoteType
import com.syvaro.skytube.utils.Utils
import app.databinding.PostNoteListBinding
import app.ui.navigateForwardOptional
import app.postnote.InvokeActionClickListener
import app.postnote.PostNoteDetailFragmentArgs
import app.postnote.PostNoteListAdapter
import app.postnote.PostNoteListObserver
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.lang.ref.WeakReference

class PostNoteListFragment : Fragment() {

    /**
     * postNoteType is passed as the creation parameter, so it has to hold its final value before
     * viewModel is first read; onCreate restores it before onCreateView or onStart touch
     * viewModel.
     */
    private val viewModel: PostNoteListViewModel by viewModel {
        parametersOf(postNoteType)
    }

    /**
     * Defaults to the received list, is saved in onSaveInstanceState and is restored in onCreate.
     */
    var postNoteType: PostNoteType = PostNoteType.TYPE_RECEIVED

    var appRef: WeakReference<TubeApp>? = null
    var messageHandler: MessageHandler? = null

    /**
     * Scoped to the activity, so both lists share one instance holding the reload flags and the
     * network state; -1 is passed as its page type.
     */
    private val commonViewModel: PostNoteViewModel by sharedViewModel { parametersOf(-1) }

    /**
     * Lazy, so the same observer instance is registered in onCreateView and unregistered in
     * onDestroyView.
     */
    private val mAdapterDataObserver by lazy { PostNoteListObserver(this) }


    lateinit var mPostNoteListAdapter: PostNoteListAdapter
    lateinit var binding: PostNoteListBinding

    companion object {
        private const val KEY_POST_NOTE_TYPE = "post_note_type"
    }

    override fun onStart() {
        super.onStart()

        when (postNoteType) {
            PostNoteType.TYPE_RECEIVED -> {
                val viewModel = viewModel
                val commonViewModel = commonViewModel

                // A null flag counts as needing a reload, so the first start always fetches.
                val needToReload = commonViewModel.isPostNoteReceivedNeedToReload.value ?: true
                val resetValue = { commonViewModel.setNeedToReloadReceived(false) }

                if (needToReload) {
                    viewModel.fetchPostNote()
                    // Cleared after fetching, so a later onStart skips the fetch until something
                    // sets the flag true again.
                    resetValue()
                }
            }
            PostNoteType.TYPE_SENT -> {
                val viewModel = viewModel
                val commonViewModel = commonViewModel

                val needToReload = commonViewModel.isPostNoteSentNeedToReload.value ?: true
                val resetValue = { commonViewModel.setNeedToReloadSent(false) }

                if (needToReload) {
                    viewModel.fetchPostNote()
                    resetValue()
                }
            }
            else -> {}
        }

        // Registered while started and removed in onStop; if the weak reference has been cleared,
        // nothing happens.
        messageHandler?.let { it1 -> appRef?.get()?.addHandler(it1) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Copies each change of the shared network state into isFetching, only while the view
        // exists.
        commonViewModel.hasNetwork.observe(viewLifecycleOwner) { hasNetwork ->
            viewModel.isFetching = hasNetwork
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast relies on this key holding a PostNoteType, as written by onSaveInstanceState.
        savedInstanceState?.getSerializable(KEY_POST_NOTE_TYPE)?.let {
            postNoteType = it as PostNoteType
        }
        appRef = WeakReference(activity?.application as TubeApp)
        messageHandler = MessageHandler()
    }

    override fun onStop() {
        super.onStop()
        messageHandler?.let { it1 -> appRef?.get()?.removeHandler(it1) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(KEY_POST_NOTE_TYPE, postNoteType)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val viewModel = viewModel
        // These lambdas read context, activity and the nav controller only when the view model
        // calls them, not when they are assigned.
        viewModel.isOnline = { Utils.isOnline(context) }
        viewModel.noticeNetWorkFailure = { Utils.noticeNetWorkFailure(activity) }
        viewModel.showNetworkFailedToastIfOffline = {
            Utils.showNetworkFailedToastIfOffline(activity)
        }
        // This uses mPostNoteListAdapter, which is assigned further down, so it must not be called
        // before the adapter is created.
        viewModel.notifyPostNoteList = { postNotes ->
            mPostNoteListAdapter.submitList(postNotes)
        }
        viewModel.showPostNoteDetailFragment = { postNote ->
            findNavController().navigateForwardOptional(
                R.id.postNoteDetailFragment,
                PostNoteDetailFragmentArgs(viewModel.postNoteType, postNote).toBundle()
            )
        }
        viewModel.showConfirmDeleteDialog = { deletePostNote ->
            Utils.showDialog(
                activity, R.string.SH_Confirm, R.string.SH_ConfirmDelete,
                InvokeActionClickListener(deletePostNote)
            )
        }


        binding = PostNoteListBinding.inflate(inflater, container, false)

        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // Pull-to-refresh fetches whatever the reload flags say.
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.fetchPostNote()
        }

        mPostNoteListAdapter = PostNoteListAdapter(viewModel)
        binding.rvPostNote.adapter = mPostNoteListAdapter
        mPostNoteListAdapter.registerAdapterDataObserver(mAdapterDataObserver)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPostNoteListAdapter.unregisterAdapterDataObserver(mAdapterDataObserver)
    }


    inner class MessageHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val viewModel = viewModel
            // Message 3 is only handled by the received list
            val net = if (viewModel.postNoteType == PostNoteType.TYPE_RECEIVED) 3 else -1
            if (msg.what == net) {
                viewModel.isNetworkFailed.value = true
            }
        }
    }

}
