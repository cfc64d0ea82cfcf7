/*
 * Told when a menu closes and asked to open a submenu, returning whether it did.
 */
package menus

interface PresenterCallback {
    fun onCloseMenu(menu: MenuModel, allMenusClosing: Boolean)
    fun onOpenSubMenu(subMenu: MenuModel): Boolean
}
