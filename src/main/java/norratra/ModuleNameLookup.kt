/*
 * Finds the Java module name of a continuation's class by calling Class.getModule,
 * Module.getDescriptor and ModuleDescriptor.name through reflection. getModuleName fills the
 * shared cache on its first call through lookupModuleMethods, then calls the three methods in that
 * order and returns null at the first null.
 */
package norratra

import java.lang.reflect.Method
import kotlin.coroutines.Continuation

/**
 * Resolves the module name of a continuation's class via reflection.
 * The reflected methods are looked up once and cached.
 */
object ModuleNameLookup {
    /**
     * Identity sentinel for a failed lookup; getModuleName compares against it with === and
     * returns null at once.
     */
    private val FALLBACK = ModuleMethods(null, null, null)

    /**
     * Set on failure as well as success, so once FALLBACK is stored a failed lookup is not
     * retried.
     */
    private var cachedMethods: ModuleMethods? = null

    private fun lookupModuleMethods(continuation: Continuation<*>): ModuleMethods {
        try {
            val getModuleMethod = Class::class.java.getDeclaredMethod("getModule")
            // Loaded through the continuation's own class loader; any missing class or method
            // throws, and the catch stores FALLBACK.
            val moduleClass = continuation.javaClass.classLoader.loadClass("java.lang.Module")

            val getDescriptorMethod = moduleClass.getDeclaredMethod("getDescriptor")
            val moduleDescriptorClass = continuation.javaClass.classLoader.loadClass("java.lang.module.ModuleDescriptor")

            val getNameMethod = moduleDescriptorClass.getDeclaredMethod("name")

            return ModuleMethods(
                getModuleMethod = getModuleMethod,
                getDescriptorMethod = getDescriptorMethod,
                getNameMethod = getNameMethod
            ).also { cachedMethods = it }
        } catch (_: Exception) {
            return FALLBACK.also { cachedMethods = it }
        }
    }

    fun getModuleName(continuation: Continuation<*>): String? {
        val methods = cachedMethods ?: lookupModuleMethods(continuation)
        if (methods === FALLBACK) return null

        val module = methods.getModuleMethod?.invoke(continuation.javaClass) ?: return null
        // An unnamed module has a null descriptor, so this returns null for classes outside a
        // named module.
        val descriptor = methods.getDescriptorMethod?.invoke(module) ?: return null
        val moduleName = methods.getNameMethod?.invoke(descriptor) ?: return null
        return moduleName as? String
    }

    private class ModuleMethods(
        val getModuleMethod: Method?,
        val getDescriptorMethod: Method?,
        val getNameMethod: Method?
    )
}
