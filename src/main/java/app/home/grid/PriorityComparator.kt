/*
 * Orders items by ascending priority, casting each one to DragModuleData, so any other element
 * type throws ClassCastException.
 */
package app.home.grid

import com.syvaro.skytube.data.model.DragModuleData

class PriorityComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T) = compareValues(
            (o1 as DragModuleData).priority,
            (o2 as DragModuleData).priority
    )
}
