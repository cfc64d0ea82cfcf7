/*
 * Implements Recognizer by submitting each image to the shared task on the executor, returning a
 * Play services Task.
 */
package recognition

import com.google.android.gms.internal.mlkit_vision_text_common.zzun
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor
import recognizer.Recognizer
import settings.RecognizerOptions
import vision.VisionImage

/** Runs the recognition task on the executor; once closed, it takes no more images. */
class RecognizerClient(
    private val task: RecognitionTask,
    private val executor: Executor,
    @JvmField val logger: zzun,
    @JvmField val options: RecognizerOptions
) : Recognizer {
    /**
     * Volatile, so a close on one thread is seen by process calls on others.
     */
    @Volatile
    private var closed = false

    override fun process(image: VisionImage): Task<RecognizedText> =
        if (closed) Tasks.forException(IllegalStateException("Recognizer already closed."))
        else Tasks.call(executor) { task.recognize(image) }

    override fun close() {
        closed = true
    }
}
