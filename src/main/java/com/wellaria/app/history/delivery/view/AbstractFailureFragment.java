package com.wellaria.app.history.delivery.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.wellaria.app.R;

/**
 * Why a stop failed: the driver picks one of the reasons and confirms; the reason goes back to the
 * screen below (AbstractDeliveryFragment.KEY_FAILURE), which sends it, and this screen closes.
 */
public abstract class AbstractFailureFragment extends Fragment {
    protected TextView tvTitle;
    protected RadioGroup rgReasons;
    private Unbinder unbinder;

    /** The title, and the reasons to pick from (a string array). */
    protected abstract int getTitle();

    protected abstract int getReasons();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delivery_failure, container, false);
        unbinder = ButterKnife.bind(this, view);
        tvTitle.setText(getTitle());
        for (String reason : getResources().getStringArray(getReasons())) {
            RadioButton button = new RadioButton(requireContext());
            button.setText(reason);
            rgReasons.addView(button);
        }
        return view;
    }

    /** Without a reason picked, nothing happens. */
    public void onConfirmClick() {
        View picked = rgReasons.findViewById(rgReasons.getCheckedRadioButtonId());
        if (picked == null) {
            return;
        }
        Bundle result = new Bundle();
        result.putString(AbstractDeliveryFragment.KEY_REASON, ((RadioButton) picked).getText().toString());
        getParentFragmentManager().setFragmentResult(AbstractDeliveryFragment.KEY_FAILURE, result);
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
