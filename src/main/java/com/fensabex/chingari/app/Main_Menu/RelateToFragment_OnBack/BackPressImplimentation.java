package com.fensabex.chingari.app.Main_Menu.RelateToFragment_OnBack;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Back inside a fragment: its top child gets the press first, then the child back stack is popped.
 * False when that stack is empty, so the caller handles the press.
 */
public class BackPressImplimentation implements OnBackPressListener {

    private Fragment parentFragment;

    public BackPressImplimentation(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public boolean onBackPressed() {
        if (parentFragment == null || !parentFragment.isAdded())
            return false;

        FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();
        if (childFragmentManager.getBackStackEntryCount() == 0)
            return false;

        List<Fragment> children = childFragmentManager.getFragments();
        Fragment top = children.isEmpty() ? null : children.get(children.size() - 1);
        if (!(top instanceof OnBackPressListener) || !((OnBackPressListener) top).onBackPressed()) {
            childFragmentManager.popBackStackImmediate();
        }
        return true;
    }
}
