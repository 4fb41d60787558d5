/*
 * Wraps a no-argument lambda as a function object that runs it on invoke.
 */
package com.syvaro.skytube.ui.newsCenter

//! 渡された処理を呼ぶだけのブロック
class FetchNewsCenterBlock (
    private val b:  ()  -> Unit
) : (() -> Unit)
{
    override fun invoke() {
        b()
    }
}
