/*
 * Fragment that shows a single TextView with the hello_blank_fragment string, built in code rather
 * than inflated from a layout.
 */
package com.fensabex.chingari.app.Main_Menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensabex.chingari.app.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.fensabex.chingari.app.R;

public class BlankFragment extends RootFragment {


    public BlankFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflater and container go unused because the returned TextView is the fragment's
        // whole view.
        TextView textView = new TextView(getActivity());
        textView.setText(R.string.hello_blank_fragment);
        return textView;
    }

}
