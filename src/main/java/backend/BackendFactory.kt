/*
 * Bundles a Context with a wall clock and a monotonic elapsed-time clock.
 */
package backend

import android.content.Context
import timing.DefaultClock
import timing.ElapsedClock

class BackendFactory(val context: Context, val wallClock: DefaultClock, val monotonicClock: ElapsedClock)
