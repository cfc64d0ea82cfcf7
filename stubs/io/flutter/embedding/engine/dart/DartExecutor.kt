// Stand-in for Flutter's Dart executor (not served): gives the messenger the channels talk over.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger

class DartExecutor {
    val binaryMessenger = BinaryMessenger()
}
