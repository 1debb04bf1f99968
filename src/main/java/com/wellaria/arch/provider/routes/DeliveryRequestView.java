package com.wellaria.arch.provider.routes;

/** Hears the taps on a route: on a stop's address, or on navigating to it. */
public interface DeliveryRequestView {
    default void onAddressClicked() {
    }

    default void onNavigateClicked() {
    }
}
