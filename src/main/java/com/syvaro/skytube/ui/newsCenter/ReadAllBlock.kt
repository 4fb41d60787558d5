/*
 * Stores a plain lambda and runs it from a suspend invoke operator.
 */
package com.syvaro.skytube.ui.newsCenter

//! 渡された処理を呼ぶだけの suspend ブロック
class ReadAllBlock (
        private val b:  ()  -> Unit
)
{
    suspend operator fun invoke() {
        b()
    }
}
