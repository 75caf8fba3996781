/*
 * Abstract ILocation base that holds the Context passed at construction.
 */
package com.zenrilor.wood.location

import android.content.Context

abstract class LocationImpl(val mContext: Context) : ILocation
