/*
 * Carries the company chooser's navigation arguments, a JobInfo array and a code string, to and
 * from a Bundle. fromBundle throws IllegalArgumentException when either key is missing or holds
 * null.
 */
package app.ui.login.companychooser

import android.os.Bundle
import androidx.navigation.NavArgs
import com.syvaro.skytube.model.JobInfo

data class CompanyChooserFragmentArgs(
  val companyList: Array<JobInfo>,
  val code: String
) : NavArgs {
    /**
     * The keys are the ones fromBundle reads (and LoginFragment writes by hand).
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelableArray("companyList", this.companyList)
        result.putString("code", this.code)
        return result
    }

    companion object CompanyChooserArgsCompanion {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CompanyChooserFragmentArgs {
            // The class loader is set first so the bundle can unparcel the JobInfo entries with
            // the app's classes.
            bundle.classLoader = CompanyChooserFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("companyList")) {
                throw IllegalArgumentException("Required argument \"companyList\" is missing and " +
                  "does not have an android:defaultValue")
            }
            // Each element is cast to JobInfo, so an array holding any other Parcelable fails with
            // ClassCastException. An empty array is accepted and gives an empty companyList.
            val companyList: Array<JobInfo> = bundle.getParcelableArray("companyList")?.map {
                it as JobInfo
            }?.toTypedArray() ?: throw IllegalArgumentException("Argument \"companyList\" is " +
              "marked as non-null but was passed a null value.")
            if (!bundle.containsKey("code")) {
                throw IllegalArgumentException("Required argument \"code\" is missing and does " +
                  "not have an android:defaultValue")
            }
            val code: String = bundle.getString("code") ?: throw IllegalArgumentException("Argument " +
              "\"code\" is marked as non-null but was passed a null value.")
            return CompanyChooserFragmentArgs(companyList, code)
        }
    }
}
