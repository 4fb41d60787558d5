/*
 * Carries two required navigation arguments for the post note detail screen: a PostNoteType under
 * "type" and a PostNote under "postNote". toBundle stores each one as Parcelable or Serializable,
 * depending on its class. fromBundle reads them back in the same order, type first. Unlike the
 * add-note arguments, neither value may be null, so a Bundle with a missing or null entry fails in
 * fromBundle rather than producing a half-filled object.
 */
package app.postnote

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.syvaro.skytube.data.model.PostNote
import com.syvaro.skytube.data.model.PostNoteType
import java.io.Serializable
import java.lang.UnsupportedOperationException

data class PostNoteDetailFragmentArgs(
  val type: PostNoteType,
  val postNote: PostNote
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tried first, so a class implementing both interfaces is stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(PostNoteType::class.java)) {
      result.putParcelable("type", this.type as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PostNoteType::class.java)) {
      result.putSerializable("type", this.type as Serializable)
    } else {
      throw UnsupportedOperationException(PostNoteType::class.java.getName() +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(PostNote::class.java)) {
      result.putParcelable("postNote", this.postNote as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PostNote::class.java)) {
      result.putSerializable("postNote", this.postNote as Serializable)
    } else {
      throw UnsupportedOperationException(PostNote::class.java.getName() +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PostNoteDetailFragmentArgs {
      // Setting the class loader before reading lets the Bundle unparcel the app's own model
      // classes.
      bundle.classLoader = PostNoteDetailFragmentArgs::class.java.classLoader
      val __type : PostNoteType?
      if (bundle.containsKey("type")) {
        if (Parcelable::class.java.isAssignableFrom(PostNoteType::class.java) ||
            Serializable::class.java.isAssignableFrom(PostNoteType::class.java)) {
          __type = bundle.get("type") as PostNoteType?
        } else {
          throw UnsupportedOperationException(PostNoteType::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key mapped to null passes the containsKey test, so this separate check is what
        // enforces non-null.
        if (__type == null) {
          throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
      }
      // Read only after type succeeds, so a Bundle missing both keys reports the type error.
      val __postNote : PostNote?
      if (bundle.containsKey("postNote")) {
        if (Parcelable::class.java.isAssignableFrom(PostNote::class.java) ||
            Serializable::class.java.isAssignableFrom(PostNote::class.java)) {
          __postNote = bundle.get("postNote") as PostNote?
        } else {
          throw UnsupportedOperationException(PostNote::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__postNote == null) {
          throw IllegalArgumentException("Argument \"postNote\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"postNote\" is missing and does not have an android:defaultValue")
      }
      // Both locals are smart-cast to non-null here by the earlier null checks.
      return PostNoteDetailFragmentArgs(__type, __postNote)
    }
  }
}
