/*
 * Data-binding adapters for layout attributes: click handling, two visibility modes, text from any
 * value, and the enabled state.
 */
package com.syvaro.skytube.ui.common

import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.syvaro.skytube.ui.common.extensions.setSafeOnClickListener

object CommonBindings {
    @BindingAdapter("android:onClick")
    @JvmStatic
    fun bindOnClick(view: View, clickListener: View.OnClickListener?) {
        // Overrides android:onClick so that every bound click goes through setSafeOnClickListener;
        // a null listener still installs a handler, but it does nothing.
        view.setSafeOnClickListener {
            clickListener?.onClick(view)
        }
    }

    @BindingAdapter("visibleWithInvisible")
    @JvmStatic
    fun setVisibleWithInvisible(view: View, visible: Boolean) {
        // INVISIBLE keeps the view's space in the layout, unlike GONE in setVisibleGone.
        view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    @BindingAdapter("textString")
    @JvmStatic
    fun setTextString(textView: TextView, value: Any?) {
        // Null shows as an empty string and other values use toString, so 42 shows as "42".
        val text: Any = value ?: ""

        textView.text = if (text is String) text else text.toString()
    }

    @BindingAdapter("visibleGone")
    @JvmStatic
    fun setVisibleGone(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @BindingAdapter("android:enabled")
    @JvmStatic
    fun setEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
    }
}
