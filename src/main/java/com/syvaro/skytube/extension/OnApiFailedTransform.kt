/*
 * Filters a flow of Retrofit responses: successful ones go downstream unchanged, and each failed
 * one is parsed into GeneralErrorResponse for onError. Collection happens in the caller's
 * coroutine when collect runs.
 */
package com.syvaro.skytube.extension

import com.syvaro.skytube.api.converter.getDefaultGson
import com.syvaro.skytube.data.model.GeneralErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import retrofit2.Response

class OnApiFailedTransform(
    private val flow: Flow<Response<*>>,
    private val onError: suspend (GeneralErrorResponse) -> Unit) {

    suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(object : FlowCollector<Response<*>> {
            override suspend fun emit(response: Response<*>) {
                if (response.isSuccessful) {
                    collector.emit(response)
                } else {
                    // Failed responses are not passed on; their error body is parsed and reported instead
                    val errorResponse = try {
                        // The body is read on the IO dispatcher. Gson yields null for a missing or
                        // empty body, and in that case the method returns without calling onError.
                        getDefaultGson().fromJson(
                            withContext(Dispatchers.IO) { response.errorBody()?.string() },
                            GeneralErrorResponse::class.java
                        ) ?: return
                    } catch (throwable: Throwable) {
                        // Read or parse failures are only printed, so onError is skipped for that
                        // response.
                        throwable.printStackTrace()
                        return
                    }
                    onError(errorResponse)
                }
            }
        })
    }

}
