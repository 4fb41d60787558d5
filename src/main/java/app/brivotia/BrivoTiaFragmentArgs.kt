/*
 * Builds this screen's navigation arguments from a Bundle. There are two arguments: a title string
 * resource id and a url. Each one falls back to the same default the data class declares when its
 * key is absent from the bundle.
 */
package app.brivotia

import android.os.Bundle

import androidx.navigation.NavArgs

import com.syvaro.skytube.R

data class BrivoTiaFragmentArgs(
    val title: Int = R.string.SH_BankAccountOpening,
    val url: String = "https://www.feib.com.tw/"
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): BrivoTiaFragmentArgs {
            bundle.classLoader = BrivoTiaFragmentArgs::class.java.classLoader
            val __title : Int
            if (bundle.containsKey("title")) {
                __title = bundle.getInt("title")
            } else {
                __title = R.string.SH_BankAccountOpening
            }
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
                // A present "url" key holding null is rejected rather than defaulted, so only a
                // missing key yields the default address.
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                __url = "https://www.feib.com.tw/"
            }
            return BrivoTiaFragmentArgs(__title, __url)
        }
    }
}
