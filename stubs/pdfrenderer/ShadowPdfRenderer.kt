// Stand-in for the device's PDF renderer, which Robolectric can't run: a shadow of PdfRenderer that hands on to Apache PDFBox.
package pdfrenderer

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import java.util.Collections
import java.util.WeakHashMap
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject
    lateinit var realRenderer: PdfRenderer

    @Implementation
    fun __constructor__(descriptor: ParcelFileDescriptor) {
        documents[realRenderer] = Loader.loadPDF(FileInputStream(descriptor.fileDescriptor).readAllBytes())
    }

    @Implementation
    fun getPageCount(): Int = documents.getValue(realRenderer).numberOfPages

    /**
     * Any index opens without checks; PdfRenderer throws for an out-of-range index or while
     * another page is still open.
     */
    @Implementation
    fun openPage(index: Int): PdfRenderer.Page =
        PdfRenderer.Page::class.java.getDeclaredConstructor(PdfRenderer::class.java, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }.newInstance(realRenderer, index)

    @Implementation
    fun close() {
        documents.remove(realRenderer)?.close()
    }

    companion object {
        val documents: MutableMap<PdfRenderer, PDDocument> = Collections.synchronizedMap(WeakHashMap())
    }
}
