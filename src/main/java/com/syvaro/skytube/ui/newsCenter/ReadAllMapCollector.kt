/*
 * Passes each Retrofit response's body to the wrapped collector in arrival order. Unsuccessful
 * responses have a null body, so they arrive downstream as null.
 */
package com.syvaro.skytube.ui.newsCenter

import com.syvaro.skytube.data.model.GeneralSuccessResponse

import kotlinx.coroutines.flow.FlowCollector

import retrofit2.Response as w

//! レスポンス本体だけを流す（本体が無ければ null）
class ReadAllMapCollector (
        private val collector:  FlowCollector<GeneralSuccessResponse<Unit>?>,
        outer: ReadAllFlow
) : FlowCollector<w<Any>>
{
    override suspend fun emit(value:  w<Any>)
    {
        collector.emit(value.body()   as  GeneralSuccessResponse<Unit>?)
    }
}
