/*
 * Builds one Tesseract engine per options and runs it on a bitmap by copying its pixels into a
 * BufferedImage.
 */
package recognition

import java.awt.image.BufferedImage
import net.sourceforge.tess4j.Tesseract
import settings.RecognizerOptions
import vision.VisionImage

/** Recognizes the text of an image with Tesseract; lines come trimmed, without blank ones. */
class RecognitionTask(options: RecognizerOptions) {
    private val tesseract = Tesseract().apply {
        // TESSDATA_PREFIX, when set, overrides the default data directory.
        setDatapath(System.getenv("TESSDATA_PREFIX") ?: "/usr/share/tesseract-ocr/5/tessdata")
        setLanguage(options.language)
    }

    /**
     * Calls are serialized, because this task's single Tesseract engine is shared by every caller.
     */
    @Synchronized
    fun recognize(image: VisionImage): RecognizedText {
        val bitmap = image.bitmap
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val input = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        // getPixels gives ARGB ints; TYPE_INT_RGB drops the alpha byte.
        input.setRGB(0, 0, width, height, pixels, 0, width)
        // OCR lines " Total ", "" and " 12 " end up as Total and 12 joined by one newline.
        val lines = tesseract.doOCR(input).lines().map { it.trim() }.filter { it.isNotEmpty() }
        return RecognizedText(lines.joinToString("\n"))
    }
}
