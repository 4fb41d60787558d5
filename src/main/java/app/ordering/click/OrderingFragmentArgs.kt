/*
 * Carries the optional NewsCenter navigation argument to and from a Bundle under the key
 * "news_center". toBundle and fromBundle must agree on that key, and a missing key reads back as
 * null instead of failing.
 */
package app.ordering.click

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.syvaro.skytube.data.model.NewsCenter
import java.io.Serializable

/**
 * Lấy dữ liệu từ args
 */
data class OrderingFragmentArgs(
    val newsCenter: NewsCenter? = null
) : NavArgs {

    // Safe Args' toBundle, the inverse of fromBundle below (the callers pass these to navigate).
    fun toBundle(): Bundle {
        val result = Bundle()
        // Picks the Bundle writer from NewsCenter's type at runtime. If the type is neither
        // Parcelable nor Serializable, nothing is written, and fromBundle then gives null.
        if (Parcelable::class.java.isAssignableFrom(NewsCenter::class.java)) {
            result.putParcelable("news_center", this.newsCenter as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(NewsCenter::class.java)) {
            result.putSerializable("news_center", this.newsCenter as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderingFragmentArgs {
            // Set before reading, so that Parcelable values are unmarshalled with this app's class
            // loader.
            bundle.classLoader = OrderingFragmentArgs::class.java.classLoader
            val __newsCenter: NewsCenter?
            if (bundle.containsKey("news_center")) {
                // A present key whose type is unsupported throws here instead of yielding null.
                if (Parcelable::class.java.isAssignableFrom(NewsCenter::class.java) ||
                    Serializable::class.java.isAssignableFrom(NewsCenter::class.java)) {
                    __newsCenter = bundle.get("news_center") as NewsCenter?
                } else {
                    throw UnsupportedOperationException(
                        "${NewsCenter::class.java} must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                __newsCenter = null
            }
            return OrderingFragmentArgs(__newsCenter)
        }
    }
}
