/*
 * Local name for the AndroidX NavigationEvent type.
 */
package navigation

typealias NavigationEvent = androidx.navigationevent.NavigationEvent
