// Stand-in for firebase-database-collection's ImmutableSortedSet: a sorted read-only set
package com.google.firebase.database.collection

class ImmutableSortedSet<T : Comparable<T>>(items: Iterable<T>) : Iterable<T> by items.toSortedSet()
