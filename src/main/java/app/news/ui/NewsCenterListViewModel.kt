/*
 * Holds the message-center list and starts two requests in viewModelScope. fetchNewsCenter passes
 * the fetch flow through onApiFailed, drops null emissions, stores each response in newsCenterList
 * and then calls onSuccess. readAll follows the same path but stores nothing. Readers observe the
 * list through newsCenterListObservable, a read-only view of the same LiveData.
 */
package app.news.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.launchInWithDefaultErrorHandler
import app.ui.onApiFailed
import com.syvaro.skytube.api.apolloApiService
import com.syvaro.skytube.ui.newsCenter.FetchNewsCenterBlock
import com.syvaro.skytube.ui.newsCenter.FetchNewsCenterFlow
import com.syvaro.skytube.ui.newsCenter.FetchNewsCenterSuspendBlock
import com.syvaro.skytube.ui.newsCenter.ReadAllBlock
import com.syvaro.skytube.ui.newsCenter.ReadAllFlow
import com.syvaro.skytube.ui.newsCenter.ReadAllSuspendBlock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import retrofit2.Response
import kotlinx.coroutines.flow.onEach
import com.syvaro.skytube.data.model.GeneralSuccessResponse
import com.syvaro.skytube.data.model.NewsCenter

class NewsCenterListViewModel : ViewModel() {
    private val newsCenterList: MutableLiveData<GeneralSuccessResponse<List<NewsCenter>>> = MutableLiveData()
    @JvmField val newsCenterListObservable: LiveData<GeneralSuccessResponse<List<NewsCenter>>> = newsCenterList

    // Joins the FetchNewsCenter*/ReadAll* pieces to GET /api/messagecenter/datas and
    // PUT messagecenter/readall.
    fun fetchNewsCenter(onSuccess: () -> Unit, onFailed: () -> Unit) {
        // Each call starts a new collection, so calling it twice runs two requests, and each one
        // overwrites the list.
        FetchNewsCenterFlow(apolloApiService.fetchMessageCenterDatas().onApiFailed { FetchNewsCenterSuspendBlock(onFailed)() })
            .filterNotNull()
            // set (not posted) before onSuccess: the fragment's onSuccess reads the list to show "read all"
            .onEach { newsCenterList.value = it; FetchNewsCenterBlock(onSuccess)() }
            .launchInWithDefaultErrorHandler(viewModelScope)
    }

    fun readAll(onSuccess: () -> Unit, onFailed: () -> Unit) {
        // Because of erasure the cast is not checked at runtime; a mismatched element type would
        // only fail when an element is used.
        @Suppress("UNCHECKED_CAST")
        ReadAllFlow((apolloApiService.readAll() as Flow<Response<Any>>).onApiFailed { ReadAllSuspendBlock(onFailed)() })
            .filterNotNull()
            .onEach { ReadAllBlock(onSuccess)() }
            .launchInWithDefaultErrorHandler(viewModelScope)
    }
}
