/*
 * Menu entry with an optional submenu, opened when its action is performed.
 */
package menus

class MenuEntry(val subMenu: SubMenuModel?)
