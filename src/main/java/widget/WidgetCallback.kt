/*
 * Marker interface with no members.
 */
package widget

interface WidgetCallback
