package com.syvaro.skytube.extension

import com.syvaro.skytube.api.converter.getDefaultGson
import com.syvaro.skytube.data.model.LoginErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Like OnApiFailedTransform, but failures parse as LoginErrorResponse and read or parse errors go
 * to onException instead of being logged.
 */
class OnLoginApiFailedTransform(
    private val flow: Flow<Response<*>>,
    private val onError: suspend (LoginErrorResponse) -> Unit,
    private val onException: (Throwable) -> Unit
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(object : FlowCollector<Response<*>> {
            override suspend fun emit(response: Response<*>) {
                if (response.isSuccessful) {
                    collector.emit(response)
                } else {
                    // Failed responses are not passed on; their error body is parsed and reported instead
                    val errorResponse = try {
                        // Reading the error body is blocking I/O, so it runs on Dispatchers.IO.
                        getDefaultGson().fromJson(
                            withContext(Dispatchers.IO) { response.errorBody()?.string() },
                            LoginErrorResponse::class.java
                        ) ?: throw IllegalStateException("Login error body is empty")
                    } catch (throwable: Throwable) {
                        // onError is skipped here, and collection continues with later responses.
                        onException(throwable)
                        return
                    }
                    onError(errorResponse)
                }
            }
        })
    }

}

/**
 * Passes on the successful responses of a login call; a failed one is parsed as
 * LoginErrorResponse and handed to doOnApiFailed. A body that can't be read or parsed goes to
 * onException, which by default rethrows it to the collecting scope's handler.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Flow<Response<T>>.onLoginApiFailed(
    onException: (Throwable) -> Unit = { throw it },
    doOnApiFailed: suspend (LoginErrorResponse) -> Unit
): Flow<Response<T>> = flow {
    OnLoginApiFailedTransform(this@onLoginApiFailed, doOnApiFailed, onException)
        .collect(this as FlowCollector<Any?>)
}
