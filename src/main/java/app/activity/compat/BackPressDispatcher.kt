/*
 * Gives the AndroidX back-press dispatcher a shorter local name.
 */
package app.activity.compat

typealias BackPressDispatcher = androidx.activity.OnBackPressedDispatcher
