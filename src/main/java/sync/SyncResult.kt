/*
 * Local name for ActivityResultContract's synchronous result of any type.
 */
package sync

typealias SyncResult = androidx.activity.result.contract.ActivityResultContract.SynchronousResult<*>
