/*
 * Adapts a Kotlin function to Runnable, so it can be posted to and removed from a Handler.
 */
package actions

class ScheduledRunnable(private val action: () -> Unit) : Runnable {

    override fun run() = action()
}
