/*
 * Event that carries whether the device is connected to a network.
 */
package com.wellaria.base.event.system

class ConnectivityChangeEvent(val isNetworkConnected: Boolean)
