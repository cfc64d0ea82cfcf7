/*
 * Classes that aren't registered give null; the single registry is built when the companion loads.
 */
package components

import recognition.RecognizerFactory

/** The app's shared components, each made on first use. */
class ComponentRegistry private constructor() {
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first lookups still build only one
     * RecognizerFactory.
     */
    private val components = mapOf<Class<*>, Lazy<Any>>(RecognizerFactory::class.java to lazy { RecognizerFactory() })

    fun get(type: Class<*>): Any? = components[type]?.value

    companion object {
        private val instance = ComponentRegistry()

        @JvmStatic
        fun getInstance() = instance
    }
}
