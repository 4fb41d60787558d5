/*
 * A cold Flow: each collect call collects the source flow through a new
 * FetchNewsCenterMapCollector, which reads each element as a Retrofit Response and emits the
 * reordered news body, or null, to the given collector.
 */
package com.syvaro.skytube.ui.newsCenter

import com.syvaro.skytube.data.model.GeneralSuccessResponse
import com.syvaro.skytube.data.model.NewsCenter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

//! レスポンス本体のニュースを開始日と ID の降順に並べ替えて流す
class FetchNewsCenterFlow (
    private val source:  Flow<Any>
) : Flow<GeneralSuccessResponse<List<NewsCenter>>?>
{
    override suspend fun collect(collector:  FlowCollector<GeneralSuccessResponse<List<NewsCenter>>?>)
    {
        source.collect(FetchNewsCenterMapCollector(
            collector, this
        ))
    }
}
