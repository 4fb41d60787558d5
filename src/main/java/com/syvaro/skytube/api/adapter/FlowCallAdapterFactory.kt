package com.syvaro.skytube.api.adapter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.awaitResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Lets a Retrofit service method return {@code Flow<Response<T>>}: the flow is cold, each collection
 * sends the request once (a fresh copy of the call) and emits its Response, failing statuses
 * included; transport errors are thrown into the collector. Other return types are left to the
 * next factory.
 */
class FlowCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Flow::class.java) {
            return null
        }
        require(returnType is ParameterizedType) { "Flow return type must be Flow<Response<T>>" }
        val responseType = getParameterUpperBound(0, returnType)
        require(getRawType(responseType) == Response::class.java && responseType is ParameterizedType) {
            "Flow return type must be Flow<Response<T>>"
        }
        return ResponseFlowCallAdapter<Any>(getParameterUpperBound(0, responseType))
    }

    private class ResponseFlowCallAdapter<T : Any>(private val bodyType: Type) : CallAdapter<T, Flow<Response<T>>> {
        override fun responseType(): Type = bodyType

        override fun adapt(call: Call<T>): Flow<Response<T>> = flow {
            emit(call.clone().awaitResponse())
        }
    }
}
