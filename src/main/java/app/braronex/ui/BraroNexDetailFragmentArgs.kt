/*
 * Rebuilds the detail screen's single string argument from a navigation Bundle, using an empty
 * string when the key is absent and rejecting a key that holds null.
 */
package app.braronex.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class BraroNexDetailFragmentArgs(
  val companyRegulationsId: String = ""
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BraroNexDetailFragmentArgs {
      // The bundle gets this class's loader before any value is read from it.
      bundle.classLoader = BraroNexDetailFragmentArgs::class.java.classLoader
      val __companyRegulationsId : String
      if (bundle.containsKey("companyRegulationsId")) {
        __companyRegulationsId = bundle.getString("companyRegulationsId") ?: throw IllegalArgumentException("Argument \"companyRegulationsId\" is marked as non-null but was passed a null value.")
      } else {
        __companyRegulationsId = ""
      }
      return BraroNexDetailFragmentArgs(__companyRegulationsId)
    }
  }
}
