/*
 * Holds the view handles of the multi-delivery detail screen and an abstract setter for its view
 * model, which a concrete subclass implements. DataBindingUtil's inflate creates that subclass for
 * this layout id, and it passes every view it found into the protected constructor. Only
 * rvRequestDetail, stickyHeaderGroup, tvStopTotal and tvParcelTotal are marked non-null. Code that
 * touches any other field has to check for null first.
 */
package com.wellaria.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wellaria.app.R;
import com.wellaria.app.request.multidelivery.MultiDeliveryDetailViewModel;

/**
 * Binding of layout multi_delivery_detail_fragment (the multi-delivery detail): the list of the
 * order's rows (rvRequestDetail) under a sticky header of its parcel and stop totals
 * (stickyHeaderGroup). MultiDeliveryBinding is the implementation DataBinderMapperImpl creates.
 * The views the screen doesn't show yet (the take-order button, the totals' numbers) are null.
 */
public abstract class MultiDeliveryBindingBase extends ViewDataBinding {
    public final Layer bottomButtonLayer;
    public final Button btnTakeOrder;
    public final Flow deliveryFlow;
    public final View numbersDivider;
    public final Flow parcelFlow;
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView rvRequestDetail;
    @NonNull
    public final Group stickyHeaderGroup;
    public final Layer stickyHeaderLayer;
    @NonNull
    public final TextView tvStopTotal;
    public final TextView tvDeliveryNumber;
    @NonNull
    public final TextView tvParcelTotal;
    public final TextView tvParcelNumber;

    /**
     * The subclass passes views in exactly this positional order. Swapping two of the same type,
     * such as the four TextViews, still compiles but binds the wrong views.
     */
    protected MultiDeliveryBindingBase(Object bindingComponent, View root, int localFieldCount,
            Layer bottomButtonLayer, Button btnTakeOrder, Flow deliveryFlow, View numbersDivider,
            Flow parcelFlow, ProgressBar progressBar, RecyclerView rvRequestDetail, Group stickyHeaderGroup,
            Layer stickyHeaderLayer, TextView tvStopTotal, TextView tvDeliveryNumber, TextView tvParcelTotal,
            TextView tvParcelNumber) {
        // The subclass chooses localFieldCount, which sizes the base class's table of observed
        // fields.
        super(bindingComponent, root, localFieldCount);
        this.bottomButtonLayer = bottomButtonLayer;
        this.btnTakeOrder = btnTakeOrder;
        this.deliveryFlow = deliveryFlow;
        this.numbersDivider = numbersDivider;
        this.parcelFlow = parcelFlow;
        this.progressBar = progressBar;
        this.rvRequestDetail = rvRequestDetail;
        this.stickyHeaderGroup = stickyHeaderGroup;
        this.stickyHeaderLayer = stickyHeaderLayer;
        this.tvStopTotal = tvStopTotal;
        this.tvDeliveryNumber = tvDeliveryNumber;
        this.tvParcelTotal = tvParcelTotal;
        this.tvParcelNumber = tvParcelNumber;
    }

    /**
     * No getter is declared, so the view model is held only by the subclass.
     */
    public abstract void setRequest(@Nullable MultiDeliveryDetailViewModel request);

    /**
     * Returning false refuses every binding by BR id, so the view model can reach the binding only
     * through setRequest.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @NonNull
    public static MultiDeliveryBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // The inferred cast requires the class registered for this layout id to extend this one.
        return DataBindingUtil.inflate(inflater, R.layout.multi_delivery_detail_fragment, root, attachToRoot);
    }
}
