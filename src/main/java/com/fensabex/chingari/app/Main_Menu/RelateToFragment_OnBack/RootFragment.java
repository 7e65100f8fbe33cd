/*
 * Fragment base whose back press is handed to a BackPressImplimentation built around itself,
 * returning that object's result.
 */
package com.fensabex.chingari.app.Main_Menu.RelateToFragment_OnBack;

import androidx.fragment.app.Fragment;

public class RootFragment extends Fragment implements OnBackPressListener
{

    @Override
    public boolean onBackPressed()
    {
        return new BackPressImplimentation(this).onBackPressed();
    }

}
