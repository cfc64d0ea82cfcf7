/*
 * Holds a Context and has no methods of its own.
 */
package common

import android.content.Context

class EmojiConfigSource(val context: Context)
