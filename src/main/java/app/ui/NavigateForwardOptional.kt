package app.ui

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController

/**
 * Forward navigation with optional arguments: single top with the default fade animations, as
 * [defaultNavigateForward]; a null [arguments] navigates without a Bundle.
 */
fun NavController.navigateForwardOptional(@IdRes destinationId: Int, arguments: Bundle? = null) =
    navigateForward(destinationId, arguments, isSingleTop = true, defaultAnim = true)
