/*
 * Holds the state of one order screen as LiveData: a loading flag, the fetched Ordering, a cached
 * OrderPostOrder and a chosen payer, plus UI callbacks that the screen assigns. Each network
 * method passes uuId to an apolloApiService call and sets loading to true before it launches. It
 * unwraps the Retrofit body with the matching flow class and collects the flow in viewModelScope
 * with an added error handler. On success or failure, the matching Done or Error object runs the
 * caller's callback and then sets loading back to false. mergeOrderPostOrder and updateNote edit
 * the cached OrderPostOrder.
 */
package com.syvaro.skytube.ui.newsCenter.ordering

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ordering.click.OrderingDetailErrorHandler
import app.ordering.click.OrderingListErrorHandler
import app.ordering.click.OrderingLoadErrorHandler
import app.ordering.click.OrderingSaveErrorHandler
import app.ui.onApiFailed
import app.ui.onEveryEachToLiveData
import com.syvaro.skytube.api.apolloApiService
import com.syvaro.skytube.data.model.GeneralErrorResponse
import com.syvaro.skytube.data.model.Order
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus
import com.syvaro.skytube.data.model.OrderPostOrder
import com.syvaro.skytube.data.model.Ordering
import com.syvaro.skytube.data.model.PostOrder
import com.syvaro.skytube.model.Employee
import java.util.LinkedHashMap

class OrderingViewModel(val uuId: String) : ViewModel() {
    /**
     * The network methods and their Done and Error objects write this flag. The UI reads it
     * through the read-only loadingData.
     */
    val loading = MutableLiveData<Boolean>(false)
    val loadingData: LiveData<Boolean> = loading

    // cache
    val ordering = MutableLiveData<Ordering>()
    val orderingData: LiveData<Ordering> = ordering
    val orderPostOrder = MutableLiveData<OrderPostOrder>()
    @JvmField val orderPostOrderData: LiveData<OrderPostOrder> = orderPostOrder

    // callback
    var onAddPayerClick: () -> Unit = {}
    /**
     * Each callback defaults to a no-op lambda, so calling one before the screen assigns it does
     * nothing.
     */
    var onSendClick: () -> Unit = {}
    var onCancelClick: () -> Unit = {}
    var onAddProductClick: (ordering: Ordering, orderPostOrder: OrderPostOrder) -> Unit = { _, _ -> }
    @JvmField var onNumberPickClick: (PostOrder) -> Unit = {}
    @JvmField var onNoteClick: (data: String, postOrder: OrderPostOrder) -> Unit = { _, _ -> }

    /**
     * Keeps locally edited entries. For each incoming key that the cache already holds, the cached
     * entry replaces the incoming one, and other incoming keys stay as given. For example,
     * incoming {a: A1, b: B1} with cached {a: A0} gives {a: A0, b: B1}. A null argument stores an
     * empty OrderPostOrder rather than null.
     */
    fun mergeOrderPostOrder(
        orderPostOrder: OrderPostOrder?
    ) {
        orderPostOrder?.data?.keys?.map { key ->
            if (orderPostOrder!=null && this.orderPostOrder.value?.data?.containsKey(key) == true) {
                // If the cached entry is null, return@map skips this key and leaves the incoming
                // entry in place.
                orderPostOrder?.data?.put(key, this.orderPostOrder.value?.data?.get(key) ?: return@map)
            }
        }
        this.orderPostOrder.value = orderPostOrder ?: OrderPostOrder(LinkedHashMap())
    }

    val payer = MutableLiveData<Employee?>()
    /**
     * payerData is the same MutableLiveData object as payer, not a read-only view, so callers can
     * write through it.
     */
    val payerData = payer

    /**
     * Changes the cached entry's note in place without reassigning orderPostOrder.value, so
     * LiveData observers are not notified. Nothing happens if the key is absent or no cache is
     * set.
     */
    fun updateNote(
        key: String,
        note: String,
    ) {
        orderPostOrder.value?.data?.get(key)?.note = note
    }

    // The bodies below join the flow, error and handler pieces of this view model (FetchOrdering*,
    // Update/Cancel/Pass*, Ordering*ErrorHandler) to the ApolloApiService ordering calls.
    fun fetchOrdering(onSuccess: () -> Unit, onFailed: (error: GeneralErrorResponse) -> Unit) {
        // Set before launching. FetchOrderingDone or FetchOrderingError clears it.
        loading.value = true
        // The API response goes through FetchOrderingResponseFlow, which takes body(), and then
        // FetchOrderingDataFlow, which takes data. The result is handed to onEveryEachToLiveData
        // with the ordering LiveData and FetchOrderingDone. Collection runs in viewModelScope, so
        // it is cancelled when the view model is cleared.
        FetchOrderingDataFlow(FetchOrderingResponseFlow(
            apolloApiService.fetchOrdering(uuId).onApiFailed { FetchOrderingError(this, onFailed)(it) }))
            .onEveryEachToLiveData(ordering, FetchOrderingDone(this, onSuccess))
            .launchIn(viewModelScope + OrderingLoadErrorHandler(CoroutineExceptionHandler, this))
    }

    fun updateOrder(order: Order, onSuccess: () -> Unit, onFailed: (error: GeneralErrorResponse) -> Unit) {
        loading.value = true
        // Each emitted body only triggers UpdateOrderDone, and its content is ignored.
        // OrderingSaveErrorHandler is added to the collecting scope.
        UpdateOrderBodyFlow(apolloApiService.updateOrder(uuId, order).onApiFailed { UpdateOrderError(this, onFailed)(it) })
            .onEach { UpdateOrderDone(this, onSuccess)() }
            .launchIn(viewModelScope + OrderingSaveErrorHandler(CoroutineExceptionHandler, this))
    }

    fun orderCancel(onSuccess: () -> Unit, onFailed: (error: GeneralErrorResponse) -> Unit) {
        loading.value = true
        // Follows the same shape as updateOrder, using the cancel flow, Done and Error classes and
        // adding OrderingListErrorHandler to the scope.
        OrderCancelBodyFlow(apolloApiService.orderCancel(uuId).onApiFailed { OrderCancelError(this, onFailed)(it) })
            .onEach { OrderCancelDone(this, onSuccess)() }
            .launchIn(viewModelScope + OrderingListErrorHandler(CoroutineExceptionHandler, this))
    }

    fun orderPass(onSuccess: () -> Unit, onFailed: (error: GeneralErrorResponse) -> Unit) {
        loading.value = true
        // Follows the same shape as updateOrder, using the pass flow, Done and Error classes and
        // adding OrderingDetailErrorHandler to the scope.
        OrderPassBodyFlow(apolloApiService.orderPass(uuId).onApiFailed { OrderPassError(this, onFailed)(it) })
            .onEach { OrderPassDone(this, onSuccess)() }
            .launchIn(viewModelScope + OrderingDetailErrorHandler(CoroutineExceptionHandler, this))
    }
}
