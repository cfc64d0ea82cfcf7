/*
 * Turns images into recognized text asynchronously; closing ends its use.
 */
package recognizer

import com.google.android.gms.tasks.Task
import java.io.Closeable
import recognition.RecognizedText
import vision.VisionImage

interface Recognizer : Closeable {
    fun process(image: VisionImage): Task<RecognizedText>
}
