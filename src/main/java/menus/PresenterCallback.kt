package menus

interface PresenterCallback {
    fun onCloseMenu(executor: MenuModel, allMenusClosing: Boolean)
    fun onOpenSubMenu(subMenu: MenuModel): Boolean
}
