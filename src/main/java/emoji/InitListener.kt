/*
 * Called once emoji data has loaded; usable as a lambda.
 */
package emoji

fun interface InitListener {
    fun onInitialized()
}
