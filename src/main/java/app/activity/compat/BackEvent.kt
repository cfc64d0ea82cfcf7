/*
 * Copies the touch position, progress, swipe edge and frame time out of a navigation event into
 * read-only fields at construction, so later use never reads the source event again.
 */
package app.activity.compat

import navigation.NavigationEvent

/** Snapshot of a back gesture, copied from a navigation event. */
class BackEvent(navigationEvent: NavigationEvent) {

    @JvmField
    val touchX: Float = navigationEvent.touchX

    @JvmField
    val touchY: Float = navigationEvent.touchY

    @JvmField
    val progress: Float = navigationEvent.progress

    @JvmField
    val swipeEdge: Int = navigationEvent.swipeEdge

    @JvmField
    val frameTimeMillis: Long = navigationEvent.frameTimeMillis

    override fun toString(): String {
        return "BackEventCompat(touchX=$touchX, touchY=$touchY, progress=$progress, swipeEdge=" +
                "$swipeEdge, frameTimeMillis=$frameTimeMillis)"
    }
}
