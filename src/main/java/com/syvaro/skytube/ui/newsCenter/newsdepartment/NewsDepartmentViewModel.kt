package com.syvaro.skytube.ui.newsCenter.newsdepartment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.syvaro.skytube.data.model.Announcement
import com.syvaro.skytube.data.model.AnnouncementDependentData

class NewsDepartmentViewModel(
    private val uuId : String,
    type: String
) : ViewModel() {

    private val type = MutableLiveData<String>(type)
    val typeLiveData : LiveData<String> = this.type

    private val registrationOpen = MutableLiveData<Boolean>(false)
    val registrationOpenLiveData: LiveData<Boolean> = registrationOpen

    private val loading = MutableLiveData<Boolean>(false)
    val loadingLiveData: LiveData<Boolean> = loading

    /**
     * Joining starts allowed, while registration and loading start false.
     */
    private val canJoin = MutableLiveData<Boolean>(true)
    val canJoinLiveData: LiveData<Boolean> = canJoin

    private val announcement = MutableLiveData<Announcement>()
    val announcementLiveData: LiveData<Announcement> = announcement

    private val announcementDependentData = MutableLiveData<List<AnnouncementDependentData>>()
    val announcementDependentDataLiveData: LiveData<List<AnnouncementDependentData>> = announcementDependentData

    private val deptAnnouncementDependentData = MutableLiveData<List<AnnouncementDependentData>>()
    val deptAnnouncementDependentDataLiveData: LiveData<List<AnnouncementDependentData>> = deptAnnouncementDependentData

    /**
     * Click handlers default to no-ops, so invoking one before the view assigns it does nothing.
     */
    var onClickNewsDepartmentJoin : (announcementId: String) -> Unit = {}
    var onClickDepartmentCancelRegistration : () -> Unit = {}
    var onClickDepartmentRegistrationInfo: (announcement: Announcement, uuid: String, canJoin: Boolean) -> Unit = { _, _, _ -> }
    var onClickTxtContentFile : (announcement: Announcement) -> Unit = {}

    /**
     * Maps a type key to its stored list. Only "announcement" and "deptannouncement" match
     * exactly, and any other string or null yields null. A matching key still yields null until
     * that list has been set.
     */
    fun getDependentDataByType(type:String?) : List<AnnouncementDependentData>? {
        return when(type) {
            "announcement" -> {
                announcementDependentDataLiveData.value
            }
            "deptannouncement" -> {
                deptAnnouncementDependentDataLiveData.value
            }
            else -> {
                null
            }
        }
    }
}
