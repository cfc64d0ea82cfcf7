// Stand-in for Guava's settable future (shrunk name): g0 fails it
package com.google.common.util.concurrent

import java.util.concurrent.CompletableFuture

class E_2 : CompletableFuture<Any?>() {
    fun g0(error: Throwable) = completeExceptionally(error)
}
