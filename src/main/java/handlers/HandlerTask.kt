/*
 * Adds a StateObserver to the owner's lifecycle; an observer added late is replayed ON_CREATE, so
 * the link is made even after creation.
 */
package handlers

import androidx.fragment.app.FragmentActivity

import app.activity.compat.BackPressDispatcher

import observers.StateObserver

class HandlerTask(
    @JvmField val kind: Int,
    @JvmField val owner: FragmentActivity,
    @JvmField val dispatcher: BackPressDispatcher,
) : Runnable {
    override fun run() = owner.lifecycle.addObserver(StateObserver(1, dispatcher, owner))
}
