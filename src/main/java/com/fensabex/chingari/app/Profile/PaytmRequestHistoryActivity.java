/*
 * Lists the signed-in user's redeem requests. onCreate wires the back button, the empty-state view
 * and the adapter, then posts the stored user id to the redeem history endpoint. Parse_data turns
 * a code 200 reply's msg array into beans held in history_list, which the inner adapter reads by
 * position; any other code shows the reply's msg as a toast.
 */
package com.fensabex.chingari.app.Profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.ApiRequest;
import com.fensabex.chingari.app.SimpleClasses.Callback;
import com.fensabex.chingari.app.SimpleClasses.Variables;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's redeem requests, newest first.
 */
public class PaytmRequestHistoryActivity extends AppCompatActivity {

    /**
     * Shared by Parse_data, which clears and refills it in place, and the adapter, which reads it
     * by position.
     */
    ArrayList<PaytmHistoryBean> history_list = new ArrayList<>();
    History_Adapter adapter;
    /**
     * Its visibility changes only after a code 200 reply; a failed or unparsable reply leaves it
     * as it was.
     */
    View noDataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_history);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noDataLayout = findViewById(R.id.no_data_layout);

        RecyclerView recyclerView = findViewById(R.id.recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter exists before the request is made, so Parse_data always has one to notify.
        adapter = new History_Adapter();
        recyclerView.setAdapter(adapter);

        Call_Api_For_get_History();
    }

    public void Call_Api_For_get_History() {
        JSONObject parameters = new JSONObject();
        try {
            // Sends "0" when no user id is stored.
            parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply string goes straight to Parse_data.
        ApiRequest.Call_Api_String(this, Variables.redeem_history, parameters, new Callback() {
            @Override
            public void Responce(String resp) {
                Parse_data(resp);
            }
        });
    }

    public void Parse_data(String resp) {
        try {
            JSONObject object = new JSONObject(resp);
            // optString gives "" for a missing code, which fails the check and lands in the toast
            // branch.
            if (object.optString("code").equals("200")) {
                // Cleared only on code 200, so a failed reply keeps the rows already shown.
                history_list.clear();
                JSONArray msgArray = object.getJSONArray("msg");
                for (int i = 0; i < msgArray.length(); i++) {
                    JSONObject dataobj = msgArray.getJSONObject(i);
                    PaytmHistoryBean bean = new PaytmHistoryBean();
                    // optString turns each missing key into "", so every bean field holds a
                    // string.
                    bean.setId(dataobj.optString("id"));
                    bean.setFb_id(dataobj.optString("fb_id"));
                    bean.setGift_point(dataobj.optString("gift_point"));
                    bean.setPaytm_no(dataobj.optString("paytm_no"));
                    bean.setRequested_date(dataobj.optString("requested_date"));
                    bean.setRequest_status(dataobj.optString("request_status"));
                    bean.setTransaction_id(dataobj.optString("transaction_id"));
                    bean.setType(dataobj.optString("type"));
                    history_list.add(bean);
                }
                adapter.notifyDataSetChanged();
                // E.g. an empty msg array leaves the list empty and shows the no-data layout;
                // three entries hide it.
                noDataLayout.setVisibility(history_list.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                Toast.makeText(this, "" + object.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A reply that is not JSON is only logged; the list and the empty view stay unchanged.
            e.printStackTrace();
        }
    }

    class History_Adapter extends RecyclerView.Adapter<History_Adapter.CustomViewHolder> {

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_redeem_history, parent, false));
        }

        @Override
        public void onBindViewHolder(CustomViewHolder holder, int position) {
            PaytmHistoryBean bean = history_list.get(position);
            // Joins the amount and the type with a space, e.g. gift_point "50" and type "T" show
            // "50 T".
            holder.points.setText(bean.getGift_point() + " " + bean.getType());
            holder.number.setText(bean.getPaytm_no());
            holder.date.setText(bean.getRequested_date());
            holder.status.setText(bean.getRequest_status());
            holder.transaction.setText(bean.getTransaction_id());
        }

        @Override
        public int getItemCount() {
            return history_list.size();
        }

        class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView points, number, date, status, transaction;

            CustomViewHolder(View view) {
                super(view);
                points = view.findViewById(R.id.txtCoin);
                // The number cell is txtName and the points cell is txtCoin, so the ids do not
                // match what they show.
                number = view.findViewById(R.id.txtName);
                date = view.findViewById(R.id.txtDate);
                status = view.findViewById(R.id.txtStatus);
                transaction = view.findViewById(R.id.txtTransaction);
            }
        }
    }
}
