/*
 * loggerKey is the same constant for every language; DEFAULT uses eng.
 */
package settings

/** Tesseract language of the recognizer; options are equal when their languages are. */
data class RecognizerOptions(val language: String) {
    fun loggerKey(): String = "play-services-mlkit-text-recognition"

    companion object {
        @JvmField
        val DEFAULT = RecognizerOptions("eng")
    }
}
