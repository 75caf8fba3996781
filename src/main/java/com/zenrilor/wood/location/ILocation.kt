/*
 * Starts location lookup with optional success and failure callbacks, or stops it.
 */
package com.zenrilor.wood.location

interface ILocation {
    fun start(success: (location: LocationBean) -> Unit = {},
              failure: (code: Int, message: String) -> Unit = { _, _ -> })

    fun stop()
}
