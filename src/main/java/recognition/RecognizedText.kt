/*
 * Holds recognized text, lines separated by newlines.
 */
package recognition

class RecognizedText(@JvmField val text: String)
