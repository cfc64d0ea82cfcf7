// Stand-in for Flutter's engine (not served): holds the Dart executor and its messenger.
package io.flutter.embedding.engine

import io.flutter.embedding.engine.dart.DartExecutor

/**
 * This is built with no Context, which Flutter's engine constructor requires.
 */
class FlutterEngine {
    val dartExecutor = DartExecutor()
}
