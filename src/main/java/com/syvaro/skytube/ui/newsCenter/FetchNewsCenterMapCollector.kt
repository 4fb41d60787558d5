/*
 * Forwards each source element to the downstream collector after reordering its news list.
 * Elements are emitted one by one, in arrival order.
 */
package com.syvaro.skytube.ui.newsCenter

import com.syvaro.skytube.data.model.GeneralSuccessResponse
import com.syvaro.skytube.data.model.NewsCenter

import kotlinx.coroutines.flow.FlowCollector

import retrofit2.Response as w

//! レスポンス本体のニュースを開始日と ID の降順に並べ替える（本体が無ければ null）
class FetchNewsCenterMapCollector (
    private val collector:  FlowCollector<GeneralSuccessResponse<List<NewsCenter>>?>,
    outer:  FetchNewsCenterFlow
) : FlowCollector<Any>
{
    override suspend fun emit(value:  Any)
    {
        // Any element that is not a Retrofit Response throws ClassCastException here. body() is
        // null for unsuccessful responses, which makes the whole result null.
        val oldValue  = (value as  w<*>).body() as  GeneralSuccessResponse<List<NewsCenter>>?

        val newValue  = oldValue?.let {
            GeneralSuccessResponse(
                meta=       it.meta,
                data = it.data.sortedWith(compareBy<NewsCenter>(
                    NewsCenterStartDateSelector, NewsCenterIdSelector
                )).let {
                    // Reversing the ascending sort gives descending order. Example: (start 2, id
                    // 5), (start 3, id 1), (start 3, id 4) sorts to that same order, then reverses
                    // to (3,4), (3,1), (2,5).
                    if (it.size <= 1)  it.toList() else (
                        it.toMutableList().also { it.reverse() }
                    )
                }
            )
        }

        // Downstream must accept null, which stands for a response without a body.
        collector.emit(newValue)
    }
}
