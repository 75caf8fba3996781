/*
 * Holds one latitude and longitude pair as two read-only doubles.
 */
package com.zenrilor.wood.location

class LocationBean(val latitude: Double, val longitude: Double)
