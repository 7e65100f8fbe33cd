/*
 * Shows a user's profile from the user_id, user_name and user_pic arguments, which must be set
 * before the view is created. The liked videos go into a child Liked_Video_F. When the arguments
 * name the signed-in user, three rows open the gift coin redeem, point redeem and game zone
 * screens, and onResume refreshes both balances from the cached user. A callback passed to the
 * constructor is told when the fragment detaches.
 */
package com.fensabex.chingari.app.Profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.chingari.app.GameZone.GameHome;
import com.fensabex.chingari.app.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.fensabex.chingari.app.Profile.Liked_Videos.Liked_Video_F;
import com.fensabex.chingari.app.Profile.redeem.Convert_PointToPayTM;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.Fragment_Callback;
import com.fensabex.chingari.app.SimpleClasses.Variables;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A user's name, picture and liked videos. The signed-in user's own profile also shows the point
 * and gift-coin balances and the rows that redeem them or open the game zone.
 */
public class Profile_F extends RootFragment {

    /**
     * Set only by the second constructor; onDetach fires it when present.
     */
    Fragment_Callback fragment_callback;
    String user_id;
    TextView pointText, coinText;

    /**
     * The constructor the framework uses when recreating the fragment, so a callback from the
     * other constructor does not survive recreation.
     */
    public Profile_F() {
    }

    public Profile_F(Fragment_Callback fragment_callback) {
        this.fragment_callback = fragment_callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        // The arguments must hold user_id, since the own-profile check below calls equals on it.
        user_id = getArguments().getString("user_id");
        ((TextView) view.findViewById(R.id.user_name)).setText(getArguments().getString("user_name"));
        try {
            // Loads the picture at 200 by 200 cropped to the centre, showing the placeholder
            // meanwhile; an exception while starting the load is only logged.
            Picasso.with(getContext()).load(getArguments().getString("user_pic")).placeholder(R.drawable.profile_image_placeholder)
                    .resize(200, 200).centerCrop().into((ImageView) view.findViewById(R.id.user_image));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opened over another screen, not as the profile tab: it gets a back arrow.
        View backButton = view.findViewById(R.id.Goback);
        // getId is the container id, so as the menu's profile tab in main_content the arrow stays
        // hidden.
        backButton.setVisibility(getId() == R.id.main_content ? View.GONE : View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        pointText = view.findViewById(R.id.txtPointBalance);
        coinText = view.findViewById(R.id.txtBalance);
        // Own profile only when signed in and the stored u_id equals the argument id; anyone
        // signed out gets the other-user layout.
        boolean own = Variables.sharedPreferences.getBoolean(Variables.islogin, false)
                && user_id.equals(Variables.sharedPreferences.getString(Variables.u_id, ""));
        if (own) {
            Set_Options(view);
        } else {
            view.findViewById(R.id.own_layout).setVisibility(View.GONE);
        }

        // commit is asynchronous, so the liked list attaches after onCreateView returns.
        getChildFragmentManager().beginTransaction().replace(R.id.liked_container, new Liked_Video_F(user_id)).commit();
        return view;
    }

    void Set_Options(View view) {
        ArrayList<ConvertPayTM_Get_Set> items = new ArrayList<>();
        String[][] rows = {{"Redeem Gift Coins", "Convert your gift coins to PayTM cash"},
                {"Redeem Points", "Convert your points to PayTM cash"},
                {"Game Zone", "Play games"}};
        for (String[] row : rows) {
            ConvertPayTM_Get_Set item = new ConvertPayTM_Get_Set();
            item.title = row[0];
            item.description = row[1];
            items.add(item);
        }

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new ConvertPayTM_Adapter(getContext(), items, new ConvertPayTM_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConvertPayTM_Get_Set item) {
                // Indexed by row position, so this array must keep the row order of Set_Options: 0
                // gift coins, 1 points, 2 game zone.
                Class[] screens = {Convert_Paytm_A.class, Convert_PointToPayTM.class, GameHome.class};
                startActivity(new Intent(getActivity(), screens[position]));
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // mUserbean is null until Functions.getUserData runs; until then the text views keep their
        // layout text.
        if (Variables.mUserbean != null) {
            // Read again on every resume, e.g. point "120" shows "120 Points".
            pointText.setText(Variables.mUserbean.getPoint() + " Points");
            coinText.setText(Variables.mUserbean.getGift_point() + " Gift Coins");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (fragment_callback != null) {
            // Fired after super.onDetach with an empty Bundle, so the listener learns only that
            // the profile went away.
            fragment_callback.Responce(new Bundle());
        }
    }
}
