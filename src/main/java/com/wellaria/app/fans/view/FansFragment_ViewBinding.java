/*
 * Binds FansFragment's progressBar to the required view with that id under the given root, and
 * unbind nulls that field again. Only the first unbind succeeds: it clears target, so any later
 * call finds it null and throws IllegalStateException.
 */
package com.wellaria.app.fans.view;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellaria.driver.india.R;

public final class FansFragment_ViewBinding implements Unbinder {
    private FansFragment target;

    public FansFragment_ViewBinding(FansFragment fansFragment, View view) {
        this.target = fansFragment;
        fansFragment.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        FansFragment fansFragment = this.target;
        if (fansFragment != null) {
            this.target = null;
            fansFragment.progressBar = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
