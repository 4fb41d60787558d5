/*
 * Adapts a NewsCenterListener into a (NewsCenter) -> Unit function that forwards each item to
 * onItemClick.
 */
package com.syvaro.skytube.ui.newsCenter

import app.news.ui.NewsCenterListener
import com.syvaro.skytube.data.model.NewsCenter

class NewsCenterBindingCallback(private val listener: NewsCenterListener) :
    (NewsCenter) -> Unit {
    override fun invoke(newsCenter: NewsCenter) {
        listener.onItemClick(newsCenter)
    }
}
