/*
 * Fetches the game list from the server, shows each game as a row with its name and banner, and
 * opens the tapped game's page in GameWebView. onCreate sets up the views and builds the adapter
 * over the static list mArrayList, then calls getGameList. getGameList sends the request and hands
 * the reply string to parsing_response, which refills that same list and notifies the adapter. A
 * row tap writes the game URL into GameWebView's static strURL and only then starts that activity,
 * because GameWebView reads the URL once when it is created.
 */
package com.fensabex.chingari.app.GameZone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.ApiRequest;
import com.fensabex.chingari.app.SimpleClasses.Callback;
import com.fensabex.chingari.app.SimpleClasses.Variables;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameHome extends AppCompatActivity {

    private SharedPreferences preferences;
    ImageView backImage;
    ProgressBar progressBar;
    RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The adapter keeps a reference to this exact list instance. parsing_response therefore has to
     * clear it and add to it, not replace it, or the grid would stop seeing new data.
     */
    public static ArrayList<GameBean> mArrayList = new ArrayList<>();
    RecyclerViewAdapter mAdapter = null;
    /**
     * Scratch reference reused by the parse loop, so after parsing it holds only the last game
     * built.
     */
    GameBean currentGame = null;

    /**
     * Shows the spinner and sends the stored user id under "fb_id", or "0" when no id is stored.
     * The raw reply goes to parsing_response, which hides the spinner again. A JSONException from
     * put is only logged, so the request is still sent.
     */
    public void getGameList() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            JSONObject parameters = new JSONObject();
            try {
                parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiRequest.Call_Api_String(this, Variables.getGameList, parameters, new Callback() {
                @Override
                public void Responce(String response) {

                    parsing_response(response);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a named Facebook app event. It is called with "GameHome" when the screen opens and
     * with the game's name on each row tap.
     */
    public void logEvent(String tag) {
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent(tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_home);
        preferences = Variables.sharedPreferences;

        // The list is static and outlives earlier instances of this activity, so it is emptied
        // before the new adapter is bound to it.
        mArrayList.clear();
        progressBar = findViewById(R.id.progressBar2);

        backImage = findViewById(R.id.imgBack);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        mRecyclerView = findViewById(R.id.card_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // A GridLayoutManager with a span count of 1 lays the games out as a single vertical
        // column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(GameHome.this, 1));
        mAdapter = new RecyclerViewAdapter(GameHome.this, mArrayList);
        mRecyclerView.setAdapter(mAdapter);

        // The request is sent after the adapter is attached, so the notifyDataSetChanged call in
        // parsing_response reaches a bound adapter.
        getGameList();
        logEvent("GameHome");
    }

    /**
     * Row holder that is also the click listener for its whole item view.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtName;
        public ImageView imgImage;

        public RecyclerViewHolders(View itemView) {
            super(itemView);

            txtName = itemView.findViewById(R.id.txtName);
            imgImage = itemView.findViewById(R.id.imgImage);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                // getPosition supplies the row's current index into mArrayList at click time. Any
                // exception here, such as an out-of-range index, is caught below and the tap is
                // ignored.
                logEvent("" + mArrayList.get(getPosition()).getName());

                // Must be set before startActivity, since GameWebView loads strURL in its
                // onCreate.
                GameWebView.strURL = mArrayList.get(getPosition()).getGame_url();

                startActivity(new Intent(GameHome.this, GameWebView.class));
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {

        private List<GameBean> itemList;
        private Context context;

        public RecyclerViewAdapter(Context context, ArrayList<GameBean> itemList) {
            this.itemList = itemList;
            this.context = context;
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {

            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_game_list, null);
            RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
            return rcv;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolders holder, final int position) {

            // Concatenating with "" turns a null name into the text "null" instead of throwing.
            holder.txtName.setText("" + itemList.get(position).getName());
            try {
                // Picasso shows the game_banner placeholder until the image arrives. If building
                // the request throws, the catch puts the banner in place directly.
                Picasso.with(context)
                        .load("" + itemList.get(position).getImage())
                        .placeholder(context.getResources().getDrawable(R.drawable.game_banner))
                        .into(holder.imgImage);
            } catch (Exception e) {
                e.printStackTrace();
                holder.imgImage.setImageDrawable(context.getResources().getDrawable(R.drawable.game_banner));
            }
        }

        @Override
        public int getItemCount() {
            return this.itemList.size();
        }
    }

    /**
     * Expects a reply shaped like
     * {"code":"200","msg":{"status":"yes","languages":[{id,name,game_url,image},...]}}. The list
     * is cleared first, and any code other than "200" shows msg as a toast. Malformed JSON hides
     * the spinner and shows "Try Again".
     */
    public void parsing_response(String responce) {
        try {
            mArrayList.clear();
            JSONObject jsonObject = new JSONObject(responce);
            if (jsonObject.optString("code").equals("200")) {
                JSONObject msonObject = jsonObject.optJSONObject("msg");
                if (msonObject.optString("status").equalsIgnoreCase("yes")) {
                    JSONArray jsonArray = msonObject.optJSONArray("languages");
                    // Each array entry becomes one GameBean. For example, two entries in
                    // "languages" give two rows once the adapter is notified.
                    for (int lCounter = 0; lCounter < jsonArray.length(); lCounter++) {
                        JSONObject dataobj = jsonArray.optJSONObject(lCounter);
                        currentGame = new GameBean();

                        currentGame.setId("" + dataobj.optString("id"));
                        currentGame.setName("" + dataobj.optString("name"));
                        currentGame.setGame_url("" + dataobj.optString("game_url"));
                        currentGame.setImage(dataobj.optString("image"));

                        mArrayList.add(currentGame);
                    }
                }
                // Runs for every "200" reply, including one whose status is not "yes", in which
                // case the grid shows the emptied list.
                mAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(GameHome.this, "" + jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
            }
            progressBar.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            Toast.makeText(GameHome.this, "Try Again", Toast.LENGTH_SHORT).show();
        }
    }
}
