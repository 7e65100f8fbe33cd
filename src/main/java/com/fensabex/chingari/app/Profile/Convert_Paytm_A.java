/*
 * Screen for redeeming gift coins to a PayTM number. On creation it fills a spinner with
 * redeemable amounts from the user's gift point balance; picking an entry stores it in
 * converted_value. The convert button validates the number and the selection before sending a
 * request, and parsing_response handles the reply. A successful reply refreshes the stored user
 * data, shows the server message and moves on to the request history screen. The balance label is
 * refreshed on every resume.
 */
package com.fensabex.chingari.app.Profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.ApiRequest;
import com.fensabex.chingari.app.SimpleClasses.Callback;
import com.fensabex.chingari.app.SimpleClasses.Functions;
import com.fensabex.chingari.app.SimpleClasses.Variables;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Convert_Paytm_A extends AppCompatActivity
{

    ImageView historyButton;
    TextView giftPointText;
    Spinner sp;
    ArrayList<String> list = new ArrayList<String>();
    ArrayAdapter<String> dataAdapter;
    /**
     * Holds the spinner entry last reported as selected; stays empty until the spinner first
     * reports a selection.
     */
    String converted_value = "";
    Button convertButton;
    RelativeLayout noDataLayout;
    ProgressBar progressBar;
    EditText edtPaytmNumber;

    /**
     * Builds the request body from the stored user id (defaulting to "0" when none is saved), the
     * chosen amount, the trimmed PayTM number and the fixed type "coin", then posts it to
     * Variables.convert_to_paytm; the reply string is passed to parsing_response.
     */
    public void convertPoints()
    {
        try
        {
            JSONObject parameters = new JSONObject();
            try
            {
                parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
                parameters.put("point", converted_value);
                parameters.put("paytm_no", "" + edtPaytmNumber.getText().toString().trim());
                parameters.put("type", "coin");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            ApiRequest.Call_Api_String(this, Variables.convert_to_paytm, parameters, new Callback()
            {
                @Override
                public void Responce(String resp)
                {
                    parsing_response(resp);

                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public void getDenomination()
    {

        // Expects the gift point balance as an integer string; a non-numeric value makes parseInt
        // throw out of this method.
        int x = Integer.parseInt(Variables.mUserbean.getGift_point());
        int denom = 2000;
        int limit = 50000;

        // Fills list with multiples of 2000 up to the smaller of the balance and 50000: a balance
        // of 7500 gives 2000, 4000 and 6000, while 60000 gives 25 entries from 2000 to 50000.
        // Below 2000 the list gets a single message entry instead, which the convert button
        // detects by the word "You".
        if (x >= denom)
        {
            for (int i = denom; i <= x && i <= limit; i += denom)
            {
                try
                {
                    list.add(i + "");
                } catch (Exception e)
                {
                    e.printStackTrace();
                    break;
                }
            }

        } else
        {
            try
            {

                list.add("You dont have enough Gift Coins");

            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_convert_paytm);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });


        historyButton = findViewById(R.id.imgHistory);
        historyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                Intent intent = new Intent(Convert_Paytm_A.this, PaytmRequestHistoryActivity.class);
                startActivity(intent);
            }
        });

        giftPointText = findViewById(R.id.txGiftPoint);
        convertButton = findViewById(R.id.btnConvertPaytm);
        edtPaytmNumber = findViewById(R.id.edtPaytm_number);

        sp = findViewById(R.id.spinner);


        // The list is filled before the adapter is created so the spinner shows the entries
        // without a later refresh.
        getDenomination();
        dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, list);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(dataAdapter);

        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {

                converted_value = list.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        convertButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checks run in order: empty number, then the not-enough-coins message entry, then
                // a number shorter than 10 characters; the request is sent only when all of them
                // pass. The message check also reads the spinner's current item, so it holds even
                // if converted_value was never set.
                if (edtPaytmNumber.getText().toString().trim().equalsIgnoreCase(""))
                    Toast.makeText(Convert_Paytm_A.this, "Please enter PayTM Number", Toast.LENGTH_LONG).show();
                else if (converted_value.contains("You") || sp.getSelectedItem().toString().trim().contains("You"))
                    Toast.makeText(Convert_Paytm_A.this, "You dont have enough Gift Coins for Redeem ", Toast.LENGTH_LONG).show();
                else if (edtPaytmNumber.getText().toString().trim().length() < 10)
                    Toast.makeText(Convert_Paytm_A.this, "Please enter valid PayTM Number", Toast.LENGTH_LONG).show();
                else
                    convertPoints();

            }
        });


        noDataLayout = findViewById(R.id.no_data_layout);

        progressBar = findViewById(R.id.pbar);

        // The progress bar and the empty-state layout start hidden.
        progressBar.setVisibility(View.GONE);

        noDataLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        try
        {
            // Refreshes the balance each time the screen returns to the foreground, such as after
            // coming back from the history screen.
            giftPointText.setText("" + Variables.mUserbean.getGift_point());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void parsing_response(String responce)
    {
        try
        {
            JSONObject object = new JSONObject(responce);
            // Only a "200" code leads on; the history screen then opens and this activity finishes
            // whether or not status is "yes", while the stored user data is saved and reloaded
            // only for "yes".
            if (object.optString("code").equalsIgnoreCase("200"))
            {
                JSONObject obj = object.optJSONObject("msg");
                if (obj.optString("status").equalsIgnoreCase("yes"))
                {
                    Functions.saveUserData(this, obj.optJSONObject("user_data"));
                    Functions.getUserData(this);
                    try
                    {
                        giftPointText.setText("" + Variables.mUserbean.getGift_point());
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(this, obj.optString("response"), Toast.LENGTH_LONG).show();

                Intent intent = new Intent(Convert_Paytm_A.this, PaytmRequestHistoryActivity.class);
                startActivity(intent);
                finish();
            } else
            {
                // A reply without a msg object leads to an exception caught below, so no message
                // is shown.
                Toast.makeText(this, object.optJSONObject("msg").optString("response"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


}
