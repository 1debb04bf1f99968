package com.wellaria.app.generated.callback;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Editor-action listener of a data binding: it passes the action on to the binding with the
 * source id of the view's expression, and returns the binding's answer.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    final EditorActionHandler mListener;
    final int mSourceId;

    public EditorActionListener(EditorActionHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public boolean onEditorAction(TextView callbackArg_0, int callbackArg_1, KeyEvent callbackArg_2) {
        return mListener.onEditorAction(mSourceId, callbackArg_0, callbackArg_1, callbackArg_2);
    }

    public interface EditorActionHandler {
        boolean onEditorAction(int sourceId, TextView callbackArg_0, int callbackArg_1,
                KeyEvent callbackArg_2);
    }
}
