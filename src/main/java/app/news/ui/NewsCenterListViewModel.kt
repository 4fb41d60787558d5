package app.news.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syvaro.skytube.data.model.GeneralSuccessResponse
import com.syvaro.skytube.data.model.NewsCenter

class NewsCenterListViewModel : ViewModel() {
    /**
     * Written only inside this class; observers get the read-only LiveData below.
     */
    private val newsCenterList: MutableLiveData<GeneralSuccessResponse<List<NewsCenter>>> = MutableLiveData()
    val newsCenterListObservable: LiveData<GeneralSuccessResponse<List<NewsCenter>>> = newsCenterList
}
