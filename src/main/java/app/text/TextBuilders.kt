/*
 * Joins strings, numbers, chars and objects into text with StringBuilder or Kotlin's string plus,
 * and writes some of the results to the Android log. No helper keeps state. Helpers that take a
 * StringBuilder append to the caller's builder, and those that return a String return the
 * builder's whole contents, earlier text included. A null String argument is written as "null",
 * not skipped.
 */
package app.text

import android.net.Uri
import android.util.Log
import androidx.fragment.app.Fragment
import ch.qos.logback.classic.db.names.ColumnName
import ch.qos.logback.classic.db.names.DBNameResolver
import java.lang.reflect.Type

// Shared string-building and logging helpers
// (the pieces R8 outlined from library code are in TextBuildersOutlines.kt, outside the build)
object TextBuilders {

    @JvmStatic
    fun concat2(a: String?, b: String?) = a + b

    @JvmStatic
    fun concat3(a: String?, b: String?, c: String?) = a + b + c

    @JvmStatic
    fun concat5(a: String?, b: String?, c: String?, d: String?, e: String?) =
        StringBuilder().append(a).append(b).append(c).append(d).append(e)

    @JvmStatic
    fun concatStrings3(a: String?, b: String?, c: String?) =
        StringBuilder().append(a).append(b).append(c)

    @JvmStatic
    fun concatWithInt(a: String?, b: Int, c: String?) = a + b + c

    @JvmStatic
    fun concatIntSuffix(a: String?, b: Int, c: String?) =
        StringBuilder().append(a).append(b).append(c)

    @JvmStatic
    fun concatInt(a: String?, b: Int) = a + b

    @JvmStatic
    fun concatLong(a: String?, b: Long) = a + b

    @JvmStatic
    fun concatObject(a: String?, b: Any?) = a + b

    @JvmStatic
    fun concatUri(a: String?, b: Uri?) = a + b

    @JvmStatic
    fun concat2Builder(a: String?, b: String?) = StringBuilder().append(a).append(b)

    @JvmStatic
    fun concatWithCapacity2(capacity: Int, a: String?, b: String?) =
        StringBuilder(capacity).append(a).append(b).toString()

    @JvmStatic
    fun concatWithCapacity3(capacity: Int, a: String?, b: String?, c: String?) =
        StringBuilder(capacity).append(a).append(b).append(c).toString()

    @JvmStatic
    fun concatType(a: String?, b: Type?) = a + b

    @JvmStatic
    fun concatFragment(a: String?, b: Fragment?, c: String?) = a + b + c

    @JvmStatic
    fun appendTwo(sb: StringBuilder, a: String?, b: String?) =
        sb.append(a).append(b).toString()

    @JvmStatic
    fun appendStringChars(sb: StringBuilder, a: String?, b: Char, c: Char) =
        sb.append(a).append(b).append(c).toString()

    @JvmStatic
    fun appendFragment(sb: StringBuilder, fragment: Fragment?, suffix: String?) =
        sb.append(fragment).append(suffix).toString()

    @JvmStatic
    fun appendIntString(sb: StringBuilder, n: Int, s: String?) =
        sb.append(n).append(s).toString()

    @JvmStatic
    fun appendIntChar(sb: StringBuilder, n: Int, c: Char) =
        sb.append(n).append(c).toString()

    @JvmStatic
    fun newBuilderString(a: String?) = StringBuilder().append(a)

    @JvmStatic
    fun newBuilderChar(c: Char) = StringBuilder().append(c)

    @JvmStatic
    fun newBuilderCapacity4(
        capacity: Int,
        a: String?,
        b: String?,
        c: String?,
        d: String?
    ) = StringBuilder(capacity).append(a).append(b).append(c).append(d)

    @JvmStatic
    fun buildIntString(capacity: Int, a: String?, n: Int) =
        StringBuilder(capacity).append(a).append(n).toString()

    @JvmStatic
    fun appendColumnName(
        resolver: DBNameResolver,
        col: ColumnName,
        sb: StringBuilder,
        sep: String?
    ) {
        sb.append(resolver.getColumnName(col))
        sb.append(sep)
    }

    @JvmStatic
    fun logWarning(capacity: Int, a: String?, b: String?, tag: String?) {
        // The message is built before Log.w is called, whatever the log level.
        Log.w(tag, StringBuilder(capacity).append(a).append(b).toString())
    }

    @JvmStatic
    fun logWarningFormatted(capacity: Int, a: String?, b: String?, c: String?, tag: String?) {
        Log.w(tag, StringBuilder(capacity).append(a).append(b).append(c).toString())
    }

    @JvmStatic
    fun appendClassNameWith(
        clazz: Class<*>,
        sb: StringBuilder,
        suffix: String?
    ): String {
        sb.append(clazz.name)
        sb.append(suffix)
        return sb.toString()
    }

    @JvmStatic
    fun appendKotlinClassName(clazz: Class<*>, sb: StringBuilder): String {
        sb.append(clazz.kotlin)
        return sb.toString()
    }

    @JvmStatic
    fun appendSimpleNames(
        clazz: Class<*>,
        sb: StringBuilder,
        suffix1: String?,
        suffix2: String?
    ): String {
        sb.append(clazz.simpleName)
        sb.append(suffix1)
        sb.append(clazz.simpleName)
        sb.append(suffix2)
        return sb.toString()
    }

    @JvmStatic
    fun appendAll(sb: StringBuilder, a: String?, b: Char, c: String?) {
        sb.append(a).append(b).append(c)
    }

    @JvmStatic
    fun scaleOffset(value: Float, origin: Float, factor: Float, offset: Float) =
        (value - origin) * factor + offset

    @JvmStatic
    fun lengthPlus(s: String?, delta: Int) = s.toString().length + delta
}
