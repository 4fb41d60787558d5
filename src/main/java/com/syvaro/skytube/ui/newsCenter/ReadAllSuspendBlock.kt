/*
 * Keeps a plain lambda and calls it from a suspend invoke operator.
 */
package com.syvaro.skytube.ui.newsCenter

//! 渡された処理を呼ぶだけの suspend ブロック
class ReadAllSuspendBlock (
        private val b: ()  -> Unit
)  {
    suspend operator fun invoke() {
        b()
    }
}
