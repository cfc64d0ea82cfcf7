/*
 * Told when the pointer enters or leaves a menu item.
 */
package widget

import android.view.MenuItem
import menus.MenuEntry
import menus.MenuModel

interface HoverListener {
    fun onHoverEnter(menu: MenuModel, item: MenuEntry)
    fun onHoverExit(menu: MenuModel, menuItem: MenuItem)
}
