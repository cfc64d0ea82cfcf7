/*
 * Holds a Context and defines no behaviour of its own.
 */
package app.tasks

import android.content.Context

class HealthServiceStub(val context: Context)
