/*
 * Secondary sort key: the item's id, which breaks start-date ties.
 */
package com.syvaro.skytube.ui.newsCenter

import com.syvaro.skytube.data.model.NewsCenter

object  NewsCenterIdSelector :  Function1<NewsCenter,  Comparable<*>?>
{
    override fun invoke( it:  NewsCenter)  =  it.id
}
