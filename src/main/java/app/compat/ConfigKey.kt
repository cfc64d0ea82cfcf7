/*
 * Key type with no state, so instances are equal only by identity.
 */
package app.compat

class ConfigKey
