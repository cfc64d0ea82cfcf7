/*
 * Holds the untyped result callback registered for one key.
 */
package result

class CallbackEntry(@JvmField val callback: ResultCallback<Any?>)
