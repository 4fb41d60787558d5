package app.text

import androidx.recyclerview.widget.RecyclerView
import com.syvaro.skytube.ApprovalCenter.model.ReviewWaitApprovedDetail
import e.e.b.g.e.b
import i.p.l.a.r.e.c.b.b_2
import i.p.l.a.r.m.b1.g_2
import i.p.l.a.r.m.b1.j_2
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import l.b.b.i.a
import org.koin.core.scope.Scope

// The members of TextBuilders (TextBuilders.kt) that R8 outlined from library code, not from the
// app: string pieces of kotlin-reflect, Koin, Firebase, RxJava and RecyclerView internals and of a
// private field read. Their types are known here only by shortened names that can't be matched to
// a library class (i.p.l.a.r.m.b1.g_2/j_2, i.p.l.a.r.e.c.b.b_2, e.e.b.g.e.b, g.a.o.a), or they call
// members that are not reachable from the app (RecyclerView.exceptionLabel() is package-private,
// ReviewWaitApprovedDetail's fields are private). Nothing in the app calls them, so this file stays
// out of the build (build/files/views.txt) while TextBuilders' own helpers are built.
object TextBuildersOutlines {

    @JvmStatic
    fun concatG(a: String?, b: g_2?, c: String?) =
        StringBuilder().append(a).append(b).append(c)

    @JvmStatic
    fun concatJ(a: String?, b: j_2?, c: String?) =
        StringBuilder().append(a).append(b).append(c)

    @JvmStatic
    fun appendObjectClassName(obj: g_2, sb: StringBuilder): String {
        sb.append(obj::class)
        return sb.toString()
    }

    @JvmStatic
    fun appendJClassName(obj: j_2, sb: StringBuilder): String {
        sb.append(obj::class)
        return sb.toString()
    }

    @JvmStatic
    fun appendExceptionLabel(rv: RecyclerView, sb: StringBuilder): String {
        sb.append(rv.exceptionLabel())
        return sb.toString()
    }

    @JvmStatic
    fun resolveKoinInstance(
        scope: Scope?,
        qualifier: String,
        parameters: a?,
        clazz: String
    ): Any? {
        Intrinsics.checkNotNullParameter(scope, qualifier)
        Intrinsics.checkNotNullParameter(parameters, clazz)
        return parameters!!.a()
    }

    @JvmStatic
    fun dispatchConcat(a: String?, b: String?, msg: b) {
        msg.b(a + b)
    }

    @JvmStatic
    fun newIntRef(obj: Any?): Ref.IntRef {
        g.a.o.a.x2(obj)
        return Ref.IntRef()
    }

    @JvmStatic
    fun newObjectRef(obj: Any?): Ref.ObjectRef<Any?> {
        g.a.o.a.x2(obj)
        return Ref.ObjectRef<Any?>()
    }

    @JvmStatic
    fun getFieldValue(detail: ReviewWaitApprovedDetail, index: Int): Any? =
        detail.contents.fileds.get(index)

    @JvmStatic
    fun mergeTypes(own: ProtoBuf.Type, extra: ProtoBuf.Type): ProtoBuf.Type {
        val merged = ProtoBuf.Type.x(own)
        merged.p(extra)
        return merged.n()
    }

    @JvmStatic
    fun requireBoolean(source: b_2, index: Int, flag: String): Boolean {
        val value = source.d(index)
        Intrinsics.checkNotNullExpressionValue(value, flag)
        return value
    }

    // Null counts as the text "null", as String.valueOf does
}
