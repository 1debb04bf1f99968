/*
 * Binds the title and the reason list of an AbstractFailureFragment; the subclasses' bindings add
 * the confirm button. unbind may run once.
 */
package com.wellaria.app.history.delivery.view;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellaria.app.R;

public class AbstractFailureFragment_ViewBinding implements Unbinder {
    private AbstractFailureFragment target;

    public AbstractFailureFragment_ViewBinding(AbstractFailureFragment target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.rgReasons = Utils.findRequiredViewAsType(source, R.id.rgReasons, "field 'rgReasons'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        AbstractFailureFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvTitle = null;
        target.rgReasons = null;
    }
}
