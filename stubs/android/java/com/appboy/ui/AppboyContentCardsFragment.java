// Stand-in for Braze's content cards fragment (Braze isn't served here): the cards come from
// Braze's servers, which this stand-in has none of, so it shows the empty-feed text.
package com.appboy.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class AppboyContentCardsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView empty = new TextView(inflater.getContext());
        empty.setGravity(Gravity.CENTER);
        empty.setText("No cards");
        return empty;
    }
}
