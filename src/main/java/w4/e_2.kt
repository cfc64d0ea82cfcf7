package w4

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.json.Json

object e_2 {

    // The naming strategy that applies to the descriptor's elements: only classes have one.
    fun e(descriptor: SerialDescriptor, json: Json) =
        if (descriptor.kind == StructureKind.CLASS) json.configuration.namingStrategy else null
}
