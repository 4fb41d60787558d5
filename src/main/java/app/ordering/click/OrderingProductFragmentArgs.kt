/*
 * Rebuilds the two required arguments, an Ordering and an OrderPostOrder, from a Bundle. Both keys
 * must be present with non-null values. Any gap throws IllegalArgumentException, and a type that
 * is neither Parcelable nor Serializable throws UnsupportedOperationException. Only reading is
 * provided here.
 */
package app.ordering.click

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.syvaro.skytube.data.model.OrderPostOrder
import com.syvaro.skytube.data.model.Ordering
import java.io.Serializable

data class OrderingProductFragmentArgs(
    val ordering: Ordering,
    val orderPostOrder: OrderPostOrder
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderingProductFragmentArgs {
            // Set before any get, so that Parcelable values are unmarshalled with this app's class
            // loader.
            bundle.classLoader = OrderingProductFragmentArgs::class.java.classLoader
            val __ordering : Ordering?
            if (bundle.containsKey("ordering")) {
                if (Parcelable::class.java.isAssignableFrom(Ordering::class.java) ||
                    Serializable::class.java.isAssignableFrom(Ordering::class.java)) {
                    // bundle.get returns the stored object unchanged, and the cast throws
                    // ClassCastException if another type was put under this key.
                    __ordering = bundle.get("ordering") as Ordering?
                } else {
                    throw UnsupportedOperationException(
                        Ordering::class.java.toString() +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                // Ordering is checked first, so when both arguments are missing the message names
                // ordering only.
                throw IllegalArgumentException("Required argument \"ordering\" is missing and " +
                        "does not have an android:defaultValue")
            }
            // A key stored with a null value still passes containsKey, so null is rejected
            // separately here.
            if (__ordering == null) {
                throw IllegalArgumentException("Argument \"ordering\" is marked as non-null " +
                        "but was passed a null value.")
            }
            val __orderPostOrder : OrderPostOrder?
            if (bundle.containsKey("orderPostOrder")) {
                if (Parcelable::class.java.isAssignableFrom(OrderPostOrder::class.java) ||
                    Serializable::class.java.isAssignableFrom(OrderPostOrder::class.java)) {
                    __orderPostOrder = bundle.get("orderPostOrder") as OrderPostOrder?
                } else {
                    throw UnsupportedOperationException(
                        OrderPostOrder::class.java.toString() +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"orderPostOrder\" is missing and " +
                        "does not have an android:defaultValue")
            }
            // Same null rule as for ordering. These throwing checks let both values smart-cast to
            // the non-null constructor parameters.
            if (__orderPostOrder == null) {
                throw IllegalArgumentException("Argument \"orderPostOrder\" is marked as non-null " +
                        "but was passed a null value.")
            }
            return OrderingProductFragmentArgs(__ordering, __orderPostOrder)
        }
    }
}
