/*
 * Wraps one EventTarget in a field exposed to Java.
 */
package dispatch

class EventHolder(@JvmField val target: EventTarget)
