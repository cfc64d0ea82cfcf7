/*
 * Wraps a remote IBinder without making any calls on it.
 */
package app.tasks

import android.os.IBinder

class PermissionTokenCallbackProxy(val remote: IBinder)
