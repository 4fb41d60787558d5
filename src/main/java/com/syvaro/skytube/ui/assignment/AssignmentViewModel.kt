/*
 * Holds UI state shared by the assignment screen's pages: a loading flag, one reload flag per
 * page, the current page type and a host-supplied callback for switching the view pager.
 */
package com.syvaro.skytube.ui.assignment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AssignmentViewModel(
    pageType: Int
) : ViewModel() {

    private val mutableIsLoading = MutableLiveData<Boolean>(false)
    val isLoading: LiveData<Boolean> = mutableIsLoading
    /**
     * Both reload flags start true and change only through setFirstReload and setSecondReload.
     */
    private val mutableReloadFirst = MutableLiveData<Boolean>(true)
    val reloadFirst: LiveData<Boolean> = mutableReloadFirst
    private val mutableReloadSecond = MutableLiveData<Boolean>(true)
    val reloadSecond: LiveData<Boolean> = mutableReloadSecond

    /**
     * This is public and mutable, so callers can change pageType directly; it starts at the
     * constructor's value.
     */
    val mutablePageType = MutableLiveData<Int>(pageType)
    @JvmField
    val pageType: LiveData<Int> = mutablePageType

    @JvmField
    var setViewPagerItem: (Int) -> Unit = {}

    /** Whether the device has a network connection, as the host fragment last heard it. */
    val networkStatus = MutableLiveData<Boolean>(true)

    fun setSecondReload(isNeedToReload: Boolean) {
        mutableReloadSecond.value = isNeedToReload
    }

    fun setFirstReload(isNeedToReload: Boolean) {
        mutableReloadFirst.value = isNeedToReload
    }

}
