/*
 * An Executor subtype with no members of its own.
 */
package app.activity.compat

import java.util.concurrent.Executor

interface FullyDrawnExecutor : Executor
