/*
 * Contract for showing a progress dialog by message resource id and hiding it.
 */
package com.syvaro.skytube.ui.login

interface DialogHelper {
    fun showProgressDialog(messageId: Int)
    fun hideProgressDialog()
}
