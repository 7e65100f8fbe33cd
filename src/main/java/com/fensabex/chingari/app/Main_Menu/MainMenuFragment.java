/*
 * Builds five fixed tabs and swaps the child fragment in main_content whenever a tab is selected
 * or reselected. Home, status and notifications each get a fresh fragment. Profile gets Profile_F
 * with the stored user's id, name and picture, or opens the login screen, and upload opens the
 * upload activity. Both of those leave a BlankFragment behind, and onResume compares the selected
 * tab with shownTab to redraw once the user comes back.
 */
package com.fensabex.chingari.app.Main_Menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fensabex.chingari.app.Accounts.Login_A;
import com.fensabex.chingari.app.Home.Home_F;
import com.fensabex.chingari.app.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.fensabex.chingari.app.Notifications.Notification_F;
import com.fensabex.chingari.app.Profile.Profile_F;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.Variables;
import com.fensabex.chingari.app.Video_Recording.UploadFromTikTok;
import com.fensabex.chingari.app.WhatsAppVideos.WhatsAppVideos_F;
import com.google.android.material.tabs.TabLayout;

/**
 * Five tabs over one content area: home feed, status videos, upload, notifications and the
 * signed-in user's profile.
 */
public class MainMenuFragment extends RootFragment {

    /**
     * Static and reassigned on each onCreateView, so it refers to the tab bar of the most recently
     * created menu view.
     */
    public static TabLayout tabLayout;
    /**
     * Position whose fragment was last committed to main_content; -1 until the first Show_tab
     * succeeds.
     */
    int shownTab = -1;

    public MainMenuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_menu, container, false);

        tabLayout = view.findViewById(R.id.tabs);
        String[] titles = {"Home", "Status", "Upload", "Notification", "Profile"};
        for (String title : titles) {
            // Added unselected so no tab is auto-selected during setup; the explicit select below
            // makes the first content load.
            tabLayout.addTab(tabLayout.newTab().setText(title), false);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Show_tab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Show_tab(tab.getPosition());
            }
        });
        // Runs after the listener is registered, so it reaches Show_tab(0) and Home is the first
        // content.
        tabLayout.getTabAt(0).select();
        return view;
    }

    public void Show_tab(int position) {
        // A tab chosen while the menu is stopped (from the player) shows when it comes back.
        if (getChildFragmentManager().isStateSaved())
            return;
        Fragment fragment;
        // Position 2, the upload tab, falls to default, as does any out-of-range position.
        switch (position) {
            case 0:
                fragment = new Home_F();
                break;
            case 1:
                fragment = new WhatsAppVideos_F();
                break;
            case 3:
                fragment = new Notification_F();
                break;
            case 4:
                if (Variables.sharedPreferences.getBoolean(Variables.islogin, false)) {
                    fragment = new Profile_F();
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", Variables.sharedPreferences.getString(Variables.u_id, ""));
                    bundle.putString("user_name", Variables.sharedPreferences.getString(Variables.u_name, ""));
                    bundle.putString("user_pic", Variables.sharedPreferences.getString(Variables.u_pic, ""));
                    fragment.setArguments(bundle);
                    break;
                }
                // Signed out: the login screen opens and the tab holds a blank placeholder, which
                // onResume swaps for the profile after sign-in.
                startActivity(new Intent(getActivity(), Login_A.class));
                fragment = new BlankFragment();
                break;
            default:
                startActivity(new Intent(getActivity(), UploadFromTikTok.class));
                fragment = new BlankFragment();
                break;
        }
        // Empties the whole child back stack first, so back from the new tab never returns to
        // screens pushed under the previous one.
        getChildFragmentManager().popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // commitNow applies the swap at once, so findFragmentById in onResume sees the current
        // fragment.
        getChildFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commitNow();
        // Set only after a swap; a call skipped because state was saved leaves shownTab behind,
        // which onResume detects.
        shownTab = position;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back on the menu: the tab chosen while it was stopped, or the profile once signed in.
        int selected = ((TabLayout) getView().findViewById(R.id.tabs)).getSelectedTabPosition();
        // E.g. tab 4 chosen while signed out leaves BlankFragment with shownTab 4; after login the
        // positions match, so the second clause reloads the profile.
        if (selected != shownTab || (selected == 4 && Variables.sharedPreferences.getBoolean(Variables.islogin, false)
                && getChildFragmentManager().findFragmentById(R.id.main_content) instanceof BlankFragment))
            Show_tab(selected);
    }
}
