/*
 * Local name for android.widget.EditText.
 */
package widget

typealias EditTextHost = android.widget.EditText
