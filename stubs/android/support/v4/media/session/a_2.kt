// Stand-in for emoji2's default config lookup (shrunk name): the emoji font provider's config, or null
package android.support.v4.media.session

import android.content.Context
import android.content.Intent
import android.net.Uri
import emoji.FontMetadataLoader

class a_2(val loader: FontMetadataLoader) {
    companion object {
        @JvmStatic fun d(context: Context) = context.packageManager
            .queryIntentContentProviders(Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0).firstOrNull()
            ?.let { a_2(FontMetadataLoader(context, Uri.parse("content://${it.providerInfo.authority}/emojicompat-emoji-font"))) }
    }
}
