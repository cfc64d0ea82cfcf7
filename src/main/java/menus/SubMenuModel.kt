/*
 * Submenu whose rootMenu follows parents up to the top menu.
 */
package menus

class SubMenuModel(val parentMenu: MenuModel) : MenuModel() {
    override fun rootMenu() = parentMenu.rootMenu()
}
