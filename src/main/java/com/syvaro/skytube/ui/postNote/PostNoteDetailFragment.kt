/*
 * Shows one post note and marks it as read. Koin builds PostNoteDetailViewModel from the type and
 * note in the navigation arguments. onCreate copies both into the view model again. If a note is
 * set, it then sends updateReceivedPostNoteRead and ignores the reply. onCreateView binds the view
 * model to the layout. hookOnResume makes the plus button open the add screen with a null argument
 * and sets the title from the type.
 */
package com.syvaro.skytube.ui.postNote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.syvaro.skytube.BaseFragment
import com.syvaro.skytube.R
import com.syvaro.skytube.api.getApolloApiService
import com.syvaro.skytube.data.model.PostNoteType
import app.databinding.PostNoteDetailBinding
import app.postnote.AddPostNoteFragmentArgs
import app.postnote.PostNoteDetailFragmentArgs
import app.postnote.PostNoteDetailViewModel
import app.ui.launchInWithDefaultErrorHandler
import app.ui.navigateForward
import app.ui.onApiFailed
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PostNoteDetailFragment : BaseFragment() {
    private val navArgs: PostNoteDetailFragmentArgs by navArgs<PostNoteDetailFragmentArgs>()
    private val viewModel: PostNoteDetailViewModel by viewModel {
        parametersOf(
            navArgs.type,
            navArgs.postNote
        )
    }
    /**
     * Assigned in onCreateView. Reading it before then throws.
     */
    lateinit var binding: PostNoteDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the fragment has no arguments bundle, the view model keeps only what Koin passed
        // in.
        arguments?.let {
            val args = PostNoteDetailFragmentArgs.fromBundle(it)
            viewModel.postNoteDetailType = args.type
            viewModel.mutablePostNote.setValue(args.postNote)
        }
        val viewModel = viewModel
        // With no note in the view model, no read request is sent.
        val postNote = viewModel.postNoteLive.value ?: return
        // mark Post note as read when post note detail fragment is created
        val usersPostNoteReadFlow =
            getApolloApiService().updateReceivedPostNoteRead(postNote.getId()).onApiFailed { }

        // onEach does nothing with the body. Errors go to the default handler. The request runs in
        // viewModelScope, so it lasts as long as the view model rather than the view.
        usersPostNoteReadFlow.map { it.body() }.filterNotNull().onEach {
            }.launchInWithDefaultErrorHandler(
            viewModel.viewModelScope
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val viewModel = viewModel
        val binding = PostNoteDetailBinding.inflate(inflater, container, false)

        binding.setItem(viewModel)
        // Lets LiveData bound in the layout update only while the view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        this.binding = binding

        return this.binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun hookOnResume() {
        setPlusAction(
            R.drawable.button_add_selector,
            View.OnClickListener {
                findNavController().navigateForward(R.id.addPostNoteFragment,
                    AddPostNoteFragmentArgs(null).toBundle())
            }
        )

        // Any type other than sent or received returns before setTitle, so the title stays
        // unchanged.
        val strId = when(viewModel.postNoteDetailType) {
            PostNoteType.TYPE_SENT -> R.string.SH_SentRecords
            PostNoteType.TYPE_RECEIVED -> R.string.SH_RecevedRecords
            else -> return
        }
        this.setTitle(strId)
    }

    companion object
}
