/*
 * Forwards each Retrofit response's body downstream, so a response with no body arrives as null
 * for the caller to filter.
 */
package com.syvaro.skytube.ui.postNote

import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response as w

class SendPostNoteMapCollector<T>(
    private val collector: FlowCollector<T?>,
    private val outer: SendPostNoteMapFlow
) : FlowCollector<w<T>> {

    override suspend fun emit(value: w<T>) {
        collector.emit(value.body())
    }
}
