/*
 * Links a menu to a replaceable, possibly null, presenter callback.
 */
package widget

import menus.MenuModel
import menus.PresenterCallback

class ActionPresenter(val menu: MenuModel, var callback: PresenterCallback?)
