// Stand-in for Remote Config's ConfigContainer
package com.google.firebase.remoteconfig.internal

/**
 * This holds nothing; Remote Config's container carries the fetched values and their fetch time.
 */
class ConfigContainer
