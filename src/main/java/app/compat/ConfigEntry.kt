/*
 * Holds one configuration value, possibly null, fixed at construction.
 */
package app.compat

class ConfigEntry(val value: Any?)
