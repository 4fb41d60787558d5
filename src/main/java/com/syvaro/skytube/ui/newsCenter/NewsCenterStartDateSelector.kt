/*
 * Primary sort key: the item's start date, compared before the id.
 */
package com.syvaro.skytube.ui.newsCenter

import com.syvaro.skytube.data.model.NewsCenter

object  NewsCenterStartDateSelector :  Function1<NewsCenter,  Comparable<*>?>
{
    override fun invoke( it:  NewsCenter) = it.startDate
}
