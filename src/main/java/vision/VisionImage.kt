/*
 * Wraps a decoded Bitmap; fromFilePath opens the URI through the content resolver and decodes it.
 */
package vision

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.IOException

class VisionImage(@JvmField val bitmap: Bitmap) {
    companion object {
        /** Loads the image at a URI; a file that can't be opened or decoded throws. */
        @JvmStatic
        fun fromFilePath(context: Context, uri: Uri): VisionImage {
            val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            // A null stream and a stream BitmapFactory can't decode both end here as IOException.
            return VisionImage(bitmap ?: throw IOException("Unreadable image: $uri"))
        }
    }
}
