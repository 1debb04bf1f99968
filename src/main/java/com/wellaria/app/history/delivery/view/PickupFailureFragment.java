package com.wellaria.app.history.delivery.view;

import com.wellaria.app.R;

/** Why the goods could not be picked up. */
public class PickupFailureFragment extends AbstractFailureFragment {
    @Override
    protected int getTitle() {
        return R.string.delivery_pickup_failure_title;
    }

    @Override
    protected int getReasons() {
        return R.array.delivery_pickup_failure_reasons;
    }
}
