@file:JvmName("CommonExtensionsKt")

package app.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.syvaro.skytube.R
import com.syvaro.skytube.api.errorHandler.defaultCoroutineExceptionHandler
import com.syvaro.skytube.data.model.AppError
import com.syvaro.skytube.data.model.GeneralErrorResponse
import com.syvaro.skytube.data.model.Meta
import com.syvaro.skytube.utils.DialogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.plus

/**
 * [navigateForward]
 */
inline fun NavController.defaultNavigateForward(
    @IdRes destId: Int,
    args: Bundle? = null,
    singleTop: Boolean = true
) = navigateForward(destId, args, singleTop, defaultAnim = true)

/**
 * [navigateForward]
 */
inline fun NavController.defaultNavigateForward(@IdRes destId: Int) =
    navigateForward(destId, isSingleTop = true, defaultAnim = true)

/** Single top with the fade animations of [defaultNavigateForward]. */
private fun defaultForwardOptions(): NavOptions.Builder = NavOptions.Builder()
    .setLaunchSingleTop(true)
    .setEnterAnim(R.anim.fade_in)
    .setExitAnim(R.anim.fade_out)
    .setPopEnterAnim(R.anim.fade_in)
    .setPopExitAnim(R.anim.fade_out)

/**
 * Forward navigation with the defaults: single top and the fade animations of
 * [defaultNavigateForward]. With clearStack the whole back stack of the graph is popped first, so
 * back leaves the activity from the destination.
 */
fun NavController.navigateForwardWithDefaults(
    @IdRes destId: Int,
    bundle: Bundle? = null,
    clearStack: Boolean = false
) {
    val nb = defaultForwardOptions()
    if (clearStack) {
        nb.setPopUpTo(graph.id, true)
    }
    navigate(destId, bundle, nb.build())
}

/**
 * 当执行向前导航请使用这个扩展函数
 */
fun NavController.navigateForward(
    @IdRes destId: Int, args: Bundle? = null, isSingleTop: Boolean = false,
    defaultAnim: Boolean = false
) {
    // Single-top stops a second copy of the destination being pushed when it is already on top of
    // the back stack.
    val nb = NavOptions.Builder()
        .setLaunchSingleTop(isSingleTop)
    // default anim
    if (defaultAnim) {
        nb.setEnterAnim(R.anim.fade_in)
            .setExitAnim(R.anim.fade_out)
            .setPopEnterAnim(R.anim.fade_in)
            .setPopExitAnim(R.anim.fade_out)
    }

    // Any args are handed to the destination unchanged, and a null Bundle is passed through as is.
    navigate(destId, args, nb.build())
}

/**
 * Forward navigation with optional arguments: single top with the default fade animations, as
 * [defaultNavigateForward]; a null [arguments] navigates without a Bundle. With popBackStack
 * (MainFragmentActivity) the current destination is popped first, so back from the new
 * destination skips it. (One definition for the callers that imported it from six packages.)
 */
fun NavController.navigateForwardOptional(
    @IdRes destinationId: Int,
    arguments: Bundle? = null,
    popBackStack: Boolean = false
) {
    val nb = defaultForwardOptions()
    val current = currentDestination
    if (popBackStack && current != null) {
        nb.setPopUpTo(current.id, true)
    }
    navigate(destinationId, arguments, nb.build())
}

/**
 * dpToPx
 */
inline val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

// Smallest power of two that is not less than this (positive) value
fun Int.nextPowerOfTwo(): Int {
    // 5 → 4 has 29 leading zeros → 1 shl 3 = 8. 8 stays 8, and 1 gives 1. 0 gives 1 because a
    // shift of 32 wraps to 0. Above 2^30 the result is Int.MIN_VALUE.
    return 1 shl (32 - Integer.numberOfLeadingZeros(this - 1))
}

/**
 * Flags 0 means no hide conditions. It does nothing useful if the view is not attached, because
 * its windowToken is then null.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

fun <T> Flow<T>.launchInWithDefaultErrorHandler(scope: CoroutineScope): Job {
    // The handler is added only to the context of the coroutine launched for collection, and scope
    // itself is not changed.
    return launchIn(scope + defaultCoroutineExceptionHandler)
}

/**
 * These errors are rethrown and any other Throwable returns normally, so callers can swallow
 * ordinary exceptions.
 */
fun Throwable.rethrowFatal() {
    when (this) {
        is VirtualMachineError -> throw this
        is ThreadDeath -> throw this
        is LinkageError -> throw this
    }
}

/**
 * Failed responses are still emitted downstream after the callback finishes. The callback never
 * filters them out.
 */
inline fun <T : retrofit2.Response<*>> Flow<T>.onApiFailed(
    crossinline doOnApiFailed: suspend (GeneralErrorResponse) -> Unit
): Flow<T> = transform { response ->
    if (!response.isSuccessful) {
        // GeneralErrorResponse holds an AppError and a Meta: the code is the status of both, the
        // message the error's title.
        doOnApiFailed(GeneralErrorResponse(AppError(response.code().toString(), response.message()), Meta(response.code().toString())))
    }
    emit(response)
}

fun <T> Flow<T>.onEveryEachToLiveData(liveData: MutableLiveData<T>, onSuccess: () -> Unit): Flow<T> =
    transform { value ->
        liveData.postValue(value)
        // postValue delivers to observers later on the main thread. onSuccess and emit therefore
        // run before observers see the value.
        onSuccess()
        emit(value)
    }

fun Activity.showProgressDialog(
    @StringRes messageId: Int
): AlertDialog =
    DialogUtils.newProgressDialog(this, messageId, false)
