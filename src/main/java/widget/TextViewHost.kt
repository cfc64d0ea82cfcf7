/*
 * Local name for android.widget.TextView.
 */
package widget

typealias TextViewHost = android.widget.TextView
