package com.syvaro.skytube.ui.common.extensions

import android.view.View
import view.safeclick.SafeClickListener

// Routes clicks through SafeClickListener with its default interval.
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }
    // This replaces any click listener set earlier on this view.
    setOnClickListener(safeClickListener)
}
