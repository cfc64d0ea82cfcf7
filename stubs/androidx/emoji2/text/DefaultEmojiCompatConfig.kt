// Stand-in for emoji2's DefaultEmojiCompatConfig (not on this build's class path): the emoji font provider's config, or null
package androidx.emoji2.text

import android.content.Context
import android.content.Intent
import android.net.Uri
import emoji.FontMetadataLoader

class DefaultEmojiCompatConfig(val loader: FontMetadataLoader) {
    companion object {
        /**
         * Takes the first provider found; emoji2 accepts only a provider from a system app.
         */
        @JvmStatic fun create(context: Context) = context.packageManager
            .queryIntentContentProviders(Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0).firstOrNull()
            ?.let { DefaultEmojiCompatConfig(FontMetadataLoader(context, Uri.parse("content://${it.providerInfo.authority}/emojicompat-emoji-font"))) }
    }
}
