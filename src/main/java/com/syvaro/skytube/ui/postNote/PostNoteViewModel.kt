/*
 * Holds the state that the received and sent lists share: network availability, one reload flag
 * per list, the current page type and a pager callback. Each reload flag starts true, and the list
 * fragment clears it after fetching.
 */
package com.syvaro.skytube.ui.postNote

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

// Shared between the received and sent post note lists
class PostNoteViewModel(pageType: Int) : ViewModel() {
    /**
     * Starts false; it stays public and mutable alongside the read-only hasNetwork view of it.
     */
    val mutableHasNetwork = MutableLiveData(false)

    val hasNetwork: LiveData<Boolean> = mutableHasNetwork

    /**
     * Both flags start true, so each list fetches on its first start.
     */
    private val mutableNeedToReloadReceived = MutableLiveData(true)

    private val mutableNeedToReloadSent = MutableLiveData(true)

    val isPostNoteReceivedNeedToReload: LiveData<Boolean>
        get() = mutableNeedToReloadReceived

    fun setNeedToReloadReceived(isNeedToReload: Boolean) {
        mutableNeedToReloadReceived.value = isNeedToReload
    }

    val isPostNoteSentNeedToReload: LiveData<Boolean>
        get() = mutableNeedToReloadSent

    fun setNeedToReloadSent(isNeedToReload: Boolean) {
        mutableNeedToReloadSent.value = isNeedToReload
    }

    val mutablePageType = MutableLiveData(pageType)

    val pageType: LiveData<Int>
        get() = mutablePageType

    @JvmField
    var setViewPagerItem: (Int) -> Unit = { it }

}
