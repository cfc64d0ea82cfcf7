package vision

import android.graphics.Bitmap

class VisionImage(@JvmField val bitmap: Bitmap)
