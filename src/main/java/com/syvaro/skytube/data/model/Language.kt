package com.syvaro.skytube.data.model

import com.syvaro.skytube.utils.DialogUtils

data class Language(
	/**
	 * Language Code
	 *
	 * 語系的英文名稱縮寫，即語系代碼
	 */
	val code: String,

	/**
	 * Language Name
	 *
	 * 語系名稱
	 */
	val name: String
) : DialogUtils.ChoiceItem {
	/**
	 * Derived from code and name, so equal languages share an id.
	 */
	// DialogUtils.ChoiceItem is a Java interface: Kotlin implements its getters as functions.
	override fun getId(): Int = hashCode()

	override fun getText(): CharSequence = name
}
