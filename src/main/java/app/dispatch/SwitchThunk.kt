/*
 * Puts five zero-argument actions behind one function type, picked by caseId, and casts first and
 * second for each case. Cases 0 to 3 pass work on: they call a stored function with the current
 * element of a Ref.ObjectRef, or post a CallbackRunnable or DispatchRunnable to an executor. The
 * last case builds a map from each alternative JSON name, declared with JsonNames on a serial
 * descriptor's elements, to that element's index. It throws JsonException if any name is claimed
 * twice.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.dispatch

import beginsignin.BeginSignInHandler
import common.ControllerCallback
import common.ResultCallback
import jobs.DispatchRunnable
import signinintent.SignInIntentHandler
import support.CallbackRunnable

import kotlin.jvm.internal.Ref

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.json.internal.JsonException
import kotlinx.serialization.json.internal.namingStrategy

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.Executor

// Runs one of several actions, chosen by caseId, on the two stored arguments.
class SwitchThunk(val caseId: Int, val first: Any?, val second: Any?) : () -> (Any?) {

    /**
     * Only the else branch returns a useful value, the name map; cases 0 to 3 all yield Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (caseId) {
            // The Ref is read when the thunk runs, not when it is built, so the function gets
            // whatever element holds at that moment.
            0 -> {
                (this.first as (Any?) -> (Any?)).invoke(
                    (this.second as Ref.ObjectRef<*>).element
                )
                Unit
            }
            1 -> (this.first as Executor).execute(
                CallbackRunnable(this.second as ResultCallback?, 7)
            )
            // first is used twice: its executor runs the task, and it is also given to
            // DispatchRunnable together with code 9 (code 13 in the SignInIntentHandler case
            // below).
            2 -> (this.first as BeginSignInHandler).executor().execute(
                DispatchRunnable(9, this.first, this.second as ControllerCallback?)
            )
            3 -> (this.first as SignInIntentHandler).executor().execute(
                DispatchRunnable(13, this.first, this.second as ControllerCallback?)
            )
            else -> {
                // Maps every alternative JSON name of an element to the element's index.
                val descriptor = this.first as SerialDescriptor
                val json = this.second as Json
                // LinkedHashMap keeps names in the order they were first seen across the elements.
                val hashMap = LinkedHashMap<String, Int>()
                descriptor.namingStrategy(json)
                for (i in 0 until descriptor.elementsCount) {
                    val annotations = descriptor.getElementAnnotations(i)
                    val jsonNamesList = ArrayList<JsonNames>()
                    for (element in annotations) {
                        if (element is JsonNames) {
                            jsonNamesList.add(element)
                        }
                    }
                    // singleOrNull gives null when an element has no JsonNames or more than one,
                    // so such an element adds no names.
                    val jsonNames = jsonNamesList.singleOrNull()
                    val names = jsonNames?.names
                    if (names != null) {
                        val kindName = if (descriptor.kind == SerialKind.ENUM) "enum value" else "property"
                        for (name in names) {
                            // Example: element 0 lists "a" and "b", and element 2 also lists "b";
                            // "b" maps to 0, so reaching element 2 throws and names both elements.
                            // A name repeated inside one element's own list also throws, naming
                            // that element twice.
                            if (hashMap.containsKey(name)) {
                                val elementName = descriptor.getElementName(i)
                                val existingName = descriptor.getElementName(hashMap.getValue(name))
                                throw JsonException("The suggested name '$name' for $kindName $elementName is already one of the names for $kindName $existingName in $descriptor")
                            } else {
                                hashMap[name] = i
                            }
                        }
                    }
                }
                // An empty result is replaced with emptyMap(), so the LinkedHashMap is returned
                // only when it holds at least one name.
                if (hashMap.isEmpty()) emptyMap<String, Int>() else hashMap
            }
        }
    }
}
