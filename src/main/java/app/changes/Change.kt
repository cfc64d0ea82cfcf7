/*
 * Marker interface with no members.
 */
package app.changes

interface Change
