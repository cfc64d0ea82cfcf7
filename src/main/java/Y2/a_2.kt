package Y2

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.IOException
import vision.VisionImage

/** Loads the image at a URI; a file that can't be opened or decoded throws. */
object a_2 {
    @JvmStatic
    fun a(context: Context, uri: Uri): VisionImage {
        val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        return VisionImage(bitmap ?: throw IOException("Unreadable image: $uri"))
    }
}
