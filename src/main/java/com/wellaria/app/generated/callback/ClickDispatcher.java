package com.wellaria.app.generated.callback;

import android.view.View;

/**
 * Click listener of a data binding: it passes the click on to the binding with the source id of
 * the view's expression, so one binding handles all its views' clicks.
 */
public final class ClickDispatcher implements View.OnClickListener {
    final ClickHandler mListener;
    final int mSourceId;

    public ClickDispatcher(ClickHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.onClick(mSourceId, callbackArg_0);
    }

    public interface ClickHandler {
        void onClick(int sourceId, View callbackArg_0);
    }
}
