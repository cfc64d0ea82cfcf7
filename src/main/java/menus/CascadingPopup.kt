/*
 * Holds a Handler and a list of CascadingItems, empty at first.
 */
package menus

import android.os.Handler

class CascadingPopup(val handler: Handler) {
    val showingMenus = mutableListOf<CascadingItem>()
}
