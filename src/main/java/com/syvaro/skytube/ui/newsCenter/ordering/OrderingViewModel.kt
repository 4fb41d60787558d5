package com.syvaro.skytube.ui.newsCenter.ordering

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syvaro.skytube.data.model.OrderPostOrder
import com.syvaro.skytube.data.model.Ordering
import com.syvaro.skytube.data.model.PostOrder
import com.syvaro.skytube.model.Employee
import java.util.LinkedHashMap

class OrderingViewModel(val uuId: String) : ViewModel() {
    val loading = MutableLiveData<Boolean>(false)
    val loadingData: LiveData<Boolean> = loading

    // cache
    val ordering = MutableLiveData<Ordering>()
    val orderingData: LiveData<Ordering> = ordering
    val orderPostOrder = MutableLiveData<OrderPostOrder>()
    val orderPostOrderData: LiveData<OrderPostOrder> = orderPostOrder

    // callback
    var onAddPayerClick: () -> Unit = {}
    var onSendClick: () -> Unit = {}
    var onCancelClick: () -> Unit = {}
    var onAddProductClick: (ordering: Ordering, orderPostOrder: OrderPostOrder) -> Unit = { _, _ -> }
    var onNumberPickClick: (PostOrder) -> Unit = {}
    var onNoteClick: (data: String, postOrder: OrderPostOrder) -> Unit = { _, _ -> }

    /**
     * Incoming entries whose key is already cached are replaced by the cached entry, so local
     * edits such as notes survive a refresh. Cached keys absent from the input are dropped.
     */
    fun mergeOrderPostOrder(
        orderPostOrder: OrderPostOrder?
    ) {
        orderPostOrder?.data?.keys?.map { key ->
            if (orderPostOrder!=null && this.orderPostOrder.value?.data?.containsKey(key) == true) {
                orderPostOrder?.data?.put(key, this.orderPostOrder.value?.data?.get(key) ?: return@map)
            }
        }
        // Null input resets the cache to an empty map, never to null.
        this.orderPostOrder.value = orderPostOrder ?: OrderPostOrder(LinkedHashMap())
    }

    val payer = MutableLiveData<Employee?>()
    val payerData = payer

    fun updateNote(
        key: String,
        note: String,
    ) {
        // Edits the entry in place without reassigning value, so observers are not notified.
        // Unknown keys are ignored.
        orderPostOrder.value?.data?.get(key)?.note = note
    }
}
