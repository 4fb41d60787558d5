/*
 * Holds a url in a MutableLiveData that is written through mutableUrl, and exposes that same
 * object read-only as url.
 */
package app.brivotia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class BrivoTiaViewModel : ViewModel() {

    var mutableUrl: MutableLiveData<String> = MutableLiveData()
    val url = mutableUrl as LiveData<String>

}
