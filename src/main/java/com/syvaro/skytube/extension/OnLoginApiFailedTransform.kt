package com.syvaro.skytube.extension

import com.syvaro.skytube.api.converter.getDefaultGson
import com.syvaro.skytube.data.model.LoginErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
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
                        )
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
