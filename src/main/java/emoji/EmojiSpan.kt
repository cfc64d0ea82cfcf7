/*
 * Span with no state; EmojiRegistry places one over each emoji code point.
 */
package emoji

class EmojiSpan
