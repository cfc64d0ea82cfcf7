/*
 * States of a store, each with a version; ClosedState uses Int.MAX_VALUE, which no other version
 * exceeds.
 */
package store

sealed class StoreState(val version: Int)

object EmptyState : StoreState(0)

class LoadedState(val value: Any?, version: Int) : StoreState(version)

class FailedState(val error: Throwable, version: Int) : StoreState(version)

class ClosedState(val error: Throwable) : StoreState(Int.MAX_VALUE)
