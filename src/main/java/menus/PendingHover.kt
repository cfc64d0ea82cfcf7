/*
 * When run, closes the next item's menu without closing all menus, then performs the hovered
 * entry's action.
 */
package menus

import app.compat.CompatAdapter

class PendingHover(
    val adapter: CompatAdapter,
    val nextItem: CascadingItem?,
    val entry: MenuEntry,
    val menu: MenuModel,
    val kind: Int,
) : Runnable {
    override fun run() {
        nextItem?.menu?.close(false)
        menu.performItemAction(entry)
    }
}
