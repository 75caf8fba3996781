/*
 * Callbacks for the login result and connection state changes. All five must be implemented.
 */
package com.zenletor.im.provider

interface IMLoginView{
    fun loginSuccess()
    fun loginFailure(code: Int, msg: String)
    fun knackOut()
    fun onDisconnected()
    fun onConnected()
}
