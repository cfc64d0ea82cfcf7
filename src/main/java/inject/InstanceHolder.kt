/*
 * Holds one instance, possibly null, fixed at construction.
 */
package inject

class InstanceHolder(val instance: Any?)
