package com.wellaria.app.history.delivery.view;

import com.wellaria.app.R;

/** Why the goods could not be delivered (or returned). */
public class DeliveryFailureFragment extends AbstractFailureFragment {
    @Override
    protected int getTitle() {
        return R.string.delivery_failure_title;
    }

    @Override
    protected int getReasons() {
        return R.array.delivery_failure_reasons;
    }
}
