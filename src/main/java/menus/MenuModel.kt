/*
 * Menu node that tells its callbacks when it closes and asks them to open an entry's submenu.
 */
package menus

open class MenuModel {
    val callbacks = mutableListOf<PresenterCallback>()

    open fun rootMenu(): MenuModel = this

    fun close(allMenusClosing: Boolean) {
        // Iterating a copy lets callbacks remove themselves while being notified.
        for (callback in callbacks.toList()) callback.onCloseMenu(this, allMenusClosing)
    }

    fun performItemAction(entry: MenuEntry): Boolean {
        val subMenu = entry.subMenu ?: return false
        return callbacks.any { it.onOpenSubMenu(subMenu) }
    }
}
