/*
 * Maps Kotlin's JVM-internal reference types to the public reflection interfaces. Class and
 * package lookups wrap a Class in a ClassReference or a PackageReference. Property and function
 * references come back unchanged, typed as the matching KProperty, KMutableProperty or KFunction.
 * j and k render a lambda's function type as text. Every method is open, so a subclass can replace
 * any single mapping.
 */
package norratra

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.MutablePropertyReference2
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.PropertyReference2
import kotlin.jvm.internal.ClassReference as dl
import kotlin.jvm.internal.FunctionBase as ya0
import kotlin.jvm.internal.PackageReference as x61
import kotlin.reflect.KClass as wm0
import kotlin.reflect.KDeclarationContainer as xm0
import kotlin.reflect.KFunction as ym0
import kotlin.reflect.KMutableProperty0 as dn0
import kotlin.reflect.KMutableProperty1 as en0
import kotlin.reflect.KMutableProperty2 as fn0
import kotlin.reflect.KProperty0 as hn0
import kotlin.reflect.KProperty1 as in0
import kotlin.reflect.KProperty2 as jn0

open class dh1 {

    open fun b(type: Class<*>): wm0<*> = dl(type)

    /**
     * name becomes the module name of the PackageReference.
     */
    open fun c(type: Class<*>, name: String): xm0 = x61(type, name)

    // Name of the function interface the lambda implements, without the "kotlin.jvm.functions." prefix
    open fun j(function: ya0<*>): String {
        // Index 0 requires the class to implement at least one interface. For a lambda, that
        // interface is its generated function type, for example
        // "kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit>", which is returned as
        // "Function1<java.lang.String, kotlin.Unit>".
        val className = function.javaClass.genericInterfaces[0].toString()
        return if (className.startsWith("kotlin.jvm.functions.")) className.substring("kotlin.jvm.functions.".length) else className
    }

    /**
     * Lambda is itself a FunctionBase, so it shares j's formatting.
     */
    open fun k(lambda: Lambda<*>): String = j(lambda)

    /**
     * Reference objects already implement their reflection interfaces, so this and the property
     * mappings below only widen the type.
     */
    open fun a(value: FunctionReference): ym0<*> = value

    open fun d(value: MutablePropertyReference0): dn0<*> = value
    open fun e(value: MutablePropertyReference1): en0<*, *> = value
    open fun f(value: MutablePropertyReference2): fn0<*, *, *> = value

    open fun g(value: PropertyReference0): hn0<*> = value
    open fun h(value: PropertyReference1): in0<*, *> = value
    open fun i(value: PropertyReference2): jn0<*, *, *> = value
}
