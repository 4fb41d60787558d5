/*
 * Loads the received or sent post notes, depending on postNoteType, and deletes single notes
 * through the API. The host must set the callback properties before calling the methods, because
 * by default isOnline reports offline and the other callbacks do nothing. Fetch results go out
 * through postNoteResponse. Deletions change no LiveData: they rebuild the list in memory from the
 * last fetched response and pass it to notifyPostNoteList.
 */
package com.syvaro.skytube.ui.postNote

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.onApiFailed
import app.ui.onEveryEachToLiveData
import com.syvaro.skytube.api.apolloApiService
import com.syvaro.skytube.api.errorHandler.defaultCoroutineExceptionHandler
import com.syvaro.skytube.data.model.GeneralSuccessResponse
import com.syvaro.skytube.data.model.PostNote
import com.syvaro.skytube.data.model.PostNoteType
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

class PostNoteListViewModel(
    val postNoteType: PostNoteType
) : ViewModel() {

    /**
     * Holds the last fetched response. deletePostNote reads its data as the base list, so
     * deletions send no update before a fetch succeeds.
     */
    private val mutablePostNoteResponse = MutableLiveData<GeneralSuccessResponse<List<PostNote>>?>()
    val postNoteResponse: LiveData<GeneralSuccessResponse<List<PostNote>>?> = mutablePostNoteResponse

    val isNetworkFailed = MutableLiveData(false)
    val networkFailed: LiveData<Boolean> = isNetworkFailed

    var isFetching = false

    private val isLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = isLoading

    /**
     * Because this defaults to false, every fetch takes the failure path until the host replaces
     * it.
     */
    var isOnline: () -> Boolean = { false }

    var noticeNetWorkFailure: () -> Unit = {}

    var showPostNoteDetailFragment: (PostNote) -> Unit = {}

    var notifyPostNoteList: (notifyData: List<PostNote>) -> Unit = {}

    var showConfirmDeleteDialog: (() -> Unit) -> Unit = {}

    /**
     * A true result makes deletePostNote return before any request is made.
     */
    var showNetworkFailedToastIfOffline: () -> Boolean = { false }

    // The fetched list paired with that list minus the notes deleted since it was fetched.
    private var latestPostNoteList: Pair<List<PostNote>, List<PostNote>>? = null

    /**
     * Loading is set to true here and set back to false on failure or when a non-null body is
     * published.
     */
    fun fetchPostNote() {
        isLoading.value = true
        isNetworkFailed.value = false

        // Shared by the offline check, API failures and uncaught coroutine exceptions, so each one
        // both notifies the user and ends loading.
        val fetchFailed = {
            noticeNetWorkFailure()
            isLoading.value = false
        }

        if (!isOnline()) {
            fetchFailed()
            return
        }

        when (postNoteType) {
                PostNoteType.TYPE_RECEIVED -> apolloApiService.getReceivedPostNote()
                PostNoteType.TYPE_SENT -> apolloApiService.getSentPostNote()
            }.onApiFailed { fetchFailed() }
        .map { it.body() }
            .filterNotNull()
            .onEveryEachToLiveData(mutablePostNoteResponse) { isLoading.value = false }
            .launchIn(
                scope = viewModelScope +
                        defaultCoroutineExceptionHandler { fetchFailed() }
            )
    }

    /**
     * The note is deleted only if the dialog calls the lambda it is given.
     */
    fun deletePostNoteConfirm(postNote: PostNote) {
        showConfirmDeleteDialog {
            deletePostNote(postNote)
        }
    }

    private fun deletePostNote(postNote: PostNote) {
        if (showNetworkFailedToastIfOffline()) return

        val noteId = postNote.getId()
        when (postNoteType) {
                PostNoteType.TYPE_RECEIVED -> apolloApiService.deleteReceivedPostNote(noteId)
                PostNoteType.TYPE_SENT -> apolloApiService.deleteSentPostNote(noteId)
            }.onApiFailed { noticeNetWorkFailure() }
        .map { it.body() }
            .filterNotNull()
            .onEach {
                // Filters the last fetched list minus notes already deleted since that fetch; if
                // nothing has been fetched yet, no update is sent.
                postNoteResponse.value?.data?.let { fetchedList ->
                    val currentList = latestPostNoteList?.takeIf { it.first === fetchedList }?.second ?: fetchedList
                    // The identity check means a newer fetch replaces the cached list. For
                    // example, fetched [A,B,C]: deleting B gives [A,C], and then deleting C gives
                    // [A].
                    val updatedList = currentList.filter { it.getId() != noteId }
                    latestPostNoteList = fetchedList to updatedList
                    notifyPostNoteList(updatedList)
                }
            }.launchIn(
                scope = viewModelScope
                        + defaultCoroutineExceptionHandler { noticeNetWorkFailure() }
            )
    }
}
