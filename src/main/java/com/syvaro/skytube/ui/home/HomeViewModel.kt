package com.syvaro.skytube.ui.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.home.grid.DashboardExceptionHandler
import app.home.grid.LoadingExceptionHandler
import app.home.grid.SmartWorkingExceptionHandler
import app.ui.launchInWithDefaultErrorHandler
import app.ui.onApiFailed
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.api.apolloApiService
import com.syvaro.skytube.api.getDashboardApiService
import com.syvaro.skytube.api.getPayrollApiService
import com.syvaro.skytube.api.getPtApiService
import com.syvaro.skytube.data.local.PreferencesHelper
import com.syvaro.skytube.data.model.GeneralSuccessResponse
import com.syvaro.skytube.data.model.ModuleData
import com.syvaro.skytube.model.GridItem
import com.syvaro.skytube.utils.BadgeManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.plus
import retrofit2.Response

/**
 * The home screen's grid: the shown modules of [PreferencesHelper.homeItem] split into the top
 * (sticky) rows and the others, their unread counts, and the requests that decide which modules show.
 * HomeFragment assigns the show* callbacks; the grid's item binding calls them.
 */
class HomeViewModel(
    @JvmField val preferencesHelper: PreferencesHelper = TubeApp.preferencesHelper
) : ViewModel() {

    @JvmField
    val isLoading = MutableLiveData(false)

    /** The first modules (top recycler: the sticky ones of the editable home screen). */
    @JvmField
    val recommendList = MutableLiveData<List<ModuleData>>()

    /** The other modules (bottom recycler). */
    @JvmField
    val moduleList = MutableLiveData<List<ModuleData>>()

    val userModules: List<String>
        get() = preferencesHelper.myData.userInfo.userModule

    @JvmField
    var showInvalidTimeScaleDialog: () -> Unit = {}

    @JvmField
    var showNewVersionDialog: () -> Unit = {}

    @JvmField
    var showToStayFun: () -> Unit = {}

    @JvmField
    var showToFeiWebBank: () -> Unit = {}

    @JvmField
    var showToEditableFragmentDialog: () -> Unit = {}

    @JvmField
    var switchFragment: @JvmSuppressWildcards (GridItem.HomeGridItemType) -> Unit = {}

    var onMessage: (String) -> Unit = {}

    init {
        refreshHomeGrid()
    }

    /**
     * Recomputes which modules show and splits them: the first three that can be moved (all but
     * StayFun, as on the editable home screen, whose sticky header covers three rows) go to the
     * top, the rest to the bottom.
     */
    fun refreshHomeGrid() {
        GridItem.updateIsShow(preferencesHelper)
        val shown = preferencesHelper.homeItem.filter { it.isShow }
        val movable = shown.filter { it.homeGridItemType != GridItem.HomeGridItemType.StayFun }
        recommendList.value = movable.take(STICKY_COUNT)
        moduleList.value = movable.drop(STICKY_COUNT) + (shown - movable.toSet())
    }

    fun setUnreadCount(type: GridItem.HomeGridItemType, count: Int) {
        val homeItem = preferencesHelper.homeItem
        homeItem.firstOrNull { it.homeGridItemType == type }?.unreadCount = count
        preferencesHelper.homeItem = homeItem
        refreshHomeGrid()
        BadgeManager.setBadgeCount(TubeApp.appContext)
    }

    /** Loads the unread counts of the given module, or of all counted modules when type is null. */
    fun loadUnReadCounts(type: GridItem.HomeGridItemType?) {
        if (type == null || type == GridItem.HomeGridItemType.NewsCenter) {
            loadCount(GridItem.HomeGridItemType.NewsCenter, apolloApiService.getAnnouncementUnReadCount())
        }
        if (type == null || type == GridItem.HomeGridItemType.Assignment) {
            loadCount(GridItem.HomeGridItemType.Assignment, apolloApiService.getAssignmentUnReadCount())
        }
        if (type == null || type == GridItem.HomeGridItemType.PostNote) {
            loadCount(GridItem.HomeGridItemType.PostNote, apolloApiService.getPostNoteUnReadCount())
        }
        if (type == null || type == GridItem.HomeGridItemType.ApprovalCenter) {
            apolloApiService.getReviewWaitApprovedUnReadCount()
                .map { it.body()?.data }
                .filterNotNull()
                // the approval center's badge counts what its two counters show waiting for this user:
                // forms to approve (FormNumbers) and documents to process (Inprocessing)
                .onEach { setUnreadCount(GridItem.HomeGridItemType.ApprovalCenter, it.formNumbers + it.inProcessing) }
                .launchInWithDefaultErrorHandler(viewModelScope)
        }
    }

    fun loadPRUnReadCount(type: GridItem.HomeGridItemType) {
        if (type == GridItem.HomeGridItemType.PRSalary) {
            loadCount(type, getPayrollApiService().getPRUnReadCount())
        }
    }

    private fun loadCount(
        type: GridItem.HomeGridItemType,
        request: Flow<Response<GeneralSuccessResponse<Int>>>
    ) {
        request
            .map { it.body()?.data }
            .filterNotNull()
            .onEach { setUnreadCount(type, it) }
            .launchInWithDefaultErrorHandler(viewModelScope)
    }

    fun getEmployeeAttendanceSettings() {
        getPtApiService().getEmployeeAttendanceSettings()
            .map { it.body()?.data }
            .filterNotNull()
            .onEach {
                preferencesHelper.employeeAttendanceSettings = it
                refreshHomeGrid()
            }
            .launchInWithDefaultErrorHandler(viewModelScope)
    }

    fun getEmployeeRole() {
        getPtApiService().getEmployeeRole()
            .map { it.body() }
            .filterNotNull()
            .onEach { EmployeeRoleHandler(this)(it) }
            .launchInWithDefaultErrorHandler(viewModelScope)
    }

    /** A failed request, or any error, turns smart working on. */
    fun getGlobalConfigs() {
        GlobalConfigsFlow(getPtApiService().getGlobalConfigs().onApiFailed { SmartWorkingEnabler(this)() })
            .filterNotNull()
            .onEach { GlobalConfigsHandler(this)(it) }
            .launchIn(viewModelScope + SmartWorkingExceptionHandler(CoroutineExceptionHandler, this))
    }

    /** A failed request, or any error, hides the dashboard module. */
    fun loadDashboardPermission() {
        DashboardPermissionFlow(getDashboardApiService().getDashboardPermission().onApiFailed { DashboardPermissionReset()() })
            .filterNotNull()
            .onEach {
                GridItem.updateDashboardIsShow(it.data.isUseDashboard)
                refreshHomeGrid()
            }
            .launchIn(viewModelScope + DashboardExceptionHandler(CoroutineExceptionHandler))
    }

    fun getWebBankingStatus() {
        WebBankingStatusFlow(apolloApiService.getWebBankingStatus())
            .onStart { WebBankingStatusInitializer()() }
            .onEach { WebBankingStatusHandler(this)(it) }
            .launchInWithDefaultErrorHandler(viewModelScope)
    }

    /**
     * Reloads the time scales (Features -> Time) that the leave, overtime and scheduling modules
     * need; the loading flag stays up until they are stored or the request fails.
     */
    fun loadTimeScales() {
        isLoading.value = true
        getPtApiService().fetchTimeScale()
            .onApiFailed {
                isLoading.value = false
                onMessage(it.error.title)
            }
            .map { it.body()?.data }
            .filterNotNull()
            .map { scales -> scales.associate { it.type to it.scale } }
            .onEach {
                preferencesHelper.timescale = it
                isLoading.value = false
            }
            .launchIn(viewModelScope + LoadingExceptionHandler(CoroutineExceptionHandler, this))
    }

    companion object {
        private const val STICKY_COUNT = 3
    }
}
