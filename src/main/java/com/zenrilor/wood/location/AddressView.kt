/*
 * Callback receiving a location result that may be null.
 */
package com.zenrilor.wood.location

interface AddressView {
    fun location(location: LocationBean?)
}
