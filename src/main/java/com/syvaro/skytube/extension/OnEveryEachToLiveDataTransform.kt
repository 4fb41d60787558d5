/*
 * Mirrors each flow value into a MutableLiveData, runs onEach, then emits the value downstream, in
 * that order.
 */
package com.syvaro.skytube.extension

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnEveryEachToLiveDataTransform<T>(
    private val flow: Flow<T>,
    private val liveData: MutableLiveData<T>,
    private val onEach: () -> Unit)
{
    suspend fun collect(collector: FlowCollector<T>) {
        flow.collect(object : FlowCollector<T> {
            override suspend fun emit(value: T) {
                // Setting value directly requires collecting on the main thread.
                liveData.value = value
                onEach.invoke()
                collector.emit(value)
            }
        })
    }
}
