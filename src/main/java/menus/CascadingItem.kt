/*
 * Wraps the MenuModel of one menu kept in CascadingPopup.showingMenus.
 */
package menus

class CascadingItem(val menu: MenuModel)
