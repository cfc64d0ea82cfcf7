// Stand-in for a page of the device's PDF renderer: sizes in points and pixels drawn by Apache PDFBox.
package pdfrenderer

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import java.awt.image.BufferedImage
import org.apache.pdfbox.rendering.ImageType
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(PdfRenderer.Page::class)
class ShadowPdfPage {
    private lateinit var renderer: PdfRenderer
    private var index = 0

    @Implementation
    fun __constructor__(renderer: PdfRenderer, index: Int) {
        this.renderer = renderer
        this.index = index
    }

    private fun document() = ShadowPdfRenderer.documents.getValue(renderer)

    @Implementation
    fun getWidth(): Int = document().getPage(index).mediaBox.width.toInt()

    @Implementation
    fun getHeight(): Int = document().getPage(index).mediaBox.height.toInt()

    /** Draws the page scaled to the whole bitmap, over what the bitmap already holds. */
    @Implementation
    fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
        // destClip, transform and renderMode are ignored, and PdfRenderer's checks for an
        // ARGB_8888 bitmap and an open page are skipped.
        val width = destination.width
        val height = destination.height
        val pixels = IntArray(width * height)
        destination.getPixels(pixels, 0, width, 0, 0, width, height)
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
        image.setRGB(0, 0, width, height, pixels, 0, width)
        val page = PDFRenderer(document()).renderImage(index, width / getWidth().toFloat(), ImageType.ARGB)
        val graphics = image.createGraphics()
        graphics.drawImage(page, 0, 0, width, height, null)
        graphics.dispose()
        image.getRGB(0, 0, width, height, pixels, 0, width)
        destination.setPixels(pixels, 0, width, 0, 0, width, height)
    }

    @Implementation
    fun close() {}
}
