/*
 * Carries an optional NewsCenter between navigation destinations under the "news_center" key.
 * toBundle stores it as Parcelable or Serializable, depending on which interface NewsCenter
 * implements. fromBundle reads it back and gives null when the key is missing.
 */
package app.news.department

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.syvaro.skytube.data.model.NewsCenter
import java.io.Serializable

data class NewsDepartmentFragmentArgs(
    val newsCenter: NewsCenter? = null
) : NavArgs {
    // Safe Args' toBundle, the inverse of fromBundle below (the callers pass these to navigate).
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a NewsCenter implementing both interfaces is stored as
        // Parcelable. If it implements neither, nothing is written, and fromBundle then returns
        // null.
        if (Parcelable::class.java.isAssignableFrom(NewsCenter::class.java)) {
            result.putParcelable("news_center", this.newsCenter as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(NewsCenter::class.java)) {
            result.putSerializable("news_center", this.newsCenter as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewsDepartmentFragmentArgs {
            bundle.classLoader = NewsDepartmentFragmentArgs::class.java.classLoader
            val __newsCenter : NewsCenter?
            if (bundle.containsKey("news_center")) {
                if (Parcelable::class.java.isAssignableFrom(NewsCenter::class.java) ||
                    Serializable::class.java.isAssignableFrom(NewsCenter::class.java)) {
                    // A stored null is accepted as is, because newsCenter is nullable and has no
                    // non-null check.
                    __newsCenter = bundle.get("news_center") as NewsCenter?
                } else {
                    throw UnsupportedOperationException(
                            NewsCenter::class.java.name +
                                    " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __newsCenter = null
            }
            return NewsDepartmentFragmentArgs(__newsCenter)
        }
    }
}
