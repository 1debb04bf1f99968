package com.wellaria.arch.provider.routes;

/** Hears the taps on a route's stops. */
public interface RouteStopListener {
    void onStopClicked();
}
