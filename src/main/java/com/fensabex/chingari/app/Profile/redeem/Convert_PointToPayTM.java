/*
 * Lets the user turn their point balance into a redemption request paid to a PayTM number.
 * onCreate fills the spinner with point amounts built from the cached user balance, and the
 * convert button checks the number and the chosen amount before convertPoints posts the request to
 * the server. parsing_response handles the reply. On code 200 it refreshes the stored user data
 * when status is yes, then shows the server's message and replaces this screen with the request
 * history. selectedPoints is shared state: the spinner listener writes it and convertPoints reads
 * it.
 */
package com.fensabex.chingari.app.Profile.redeem;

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

import com.fensabex.chingari.app.Profile.PaytmRequestHistoryActivity;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.ApiRequest;
import com.fensabex.chingari.app.SimpleClasses.Callback;
import com.fensabex.chingari.app.SimpleClasses.Functions;
import com.fensabex.chingari.app.SimpleClasses.Variables;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Convert_PointToPayTM extends AppCompatActivity {

    TextView giftPointText, balanceLabel, noteLabel, chooseLabel;
    Button convertButton;
    Spinner denominationSpinner;
    EditText paytmNumberInput;
    ProgressBar progressBar;
    RelativeLayout noDataLayout;
    ImageView historyImage;
    ArrayList<String> denominations = new ArrayList<>();
    /**
     * Text of the spinner row last chosen. It starts empty and is set only by onItemSelected, so
     * it can be the placeholder sentence rather than a number.
     */
    String selectedPoints = "";
    ArrayAdapter<String> denominationAdapter;

    public void convertPoints() {

        try {
            JSONObject jsonObject = new JSONObject();

            try {
                // The user id comes from shared preferences, with "0" sent when none is saved.
                jsonObject.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
                jsonObject.put("point", selectedPoints);
                // The number is trimmed here; the click handler has already required at least 10
                // characters after trimming.
                jsonObject.put("paytm_no", "" + paytmNumberInput.getText().toString().trim());
                jsonObject.put("type", "point");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The raw reply string is handed to parsing_response through the callback.
            ApiRequest.Call_Api_String(this, Variables.convert_Point_to_paytm, jsonObject, new Callback() {
                @Override
                public void Responce(String resp) {
                    parsing_response(resp);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getDenomination() {

        int point = Integer.parseInt(Variables.mUserbean.getPoint());
        int d = 2000;

        if(point >= 2000) {
            try {
                // Steps of 2,000 up to the balance, capped at 50,000, so there are at most 25
                // rows. For example, a balance of 7,500 gives 2000, 4000 and 6000.
                while(d <= point && d <= 50000) {
                    denominations.add("" + d);
                    d += 2000;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            try{
                // A single placeholder row; the click handler recognises it by the substring
                // "You".
                denominations.add("You dont have enough FunPlay Points");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_convert_paytm);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        historyImage = findViewById(R.id.imgHistory);
        historyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Open History
                Intent intent = new Intent(Convert_PointToPayTM.this, PaytmRequestHistoryActivity.class);
                startActivity(intent);
            }
        });

        balanceLabel = findViewById(R.id.txtBalance_label);
        noteLabel = findViewById(R.id.txt_mini_label);
        chooseLabel = findViewById(R.id.txt_choose_label);

        balanceLabel.setText("Your FunPlay Point Balance: ");
        noteLabel.setText("(Note: Minimum 2,000 FunPlay Points Required for Redeem)");
        chooseLabel.setText("Choose FunPlay Points for Convert");

        giftPointText = findViewById(R.id.txGiftPoint);
        convertButton = findViewById(R.id.btnConvertPaytm);
        paytmNumberInput = findViewById(R.id.edtPaytm_number);
        denominationSpinner = findViewById(R.id.spinner);

        // Must run before the adapter is built, because the adapter wraps this same list.
        getDenomination();

        // Creating adapter for spinner
        denominationAdapter = new ArrayAdapter<>(Convert_PointToPayTM.this, android.R.layout.simple_spinner_item, denominations);

        denominationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        denominationSpinner.setAdapter(denominationAdapter);

        denominationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // The position indexes denominations directly because the adapter is backed by
                // that list.
                selectedPoints = denominations.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        convertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order: empty number, then the placeholder row, then a length under
                // 10. Only when all three pass is the request sent.
                if(paytmNumberInput.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(Convert_PointToPayTM.this, "Please enter PayTM Number", Toast.LENGTH_LONG).show();
                } else {
                    // Both the stored selection and the spinner's current item are checked for the
                    // placeholder text.
                    if (selectedPoints.contains("You") || denominationSpinner.getSelectedItem().toString().trim().contains("You")) {
                        Toast.makeText(Convert_PointToPayTM.this, "You dont have enough FunPlay Points for Redeem ", Toast.LENGTH_LONG).show();
                    } else {
                        if (paytmNumberInput.getText().toString().trim().length() < 10) {
                            Toast.makeText(Convert_PointToPayTM.this, "Please enter valid PayTM Number", Toast.LENGTH_LONG).show();
                        } else {
                            convertPoints();
                        }
                    }
                }
            }
        });

        noDataLayout = findViewById(R.id.no_data_layout);
        progressBar = findViewById(R.id.pbar);

        // Both views start hidden, and nothing else in this class shows them.
        progressBar.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Refreshes the balance label from the cached user each time the screen returns to the
            // foreground. The spinner rows are not rebuilt here.
            giftPointText.setText(Variables.mUserbean.getPoint() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parsing_response(String resp) {
        try {
            try {
                JSONObject jsonObject = new JSONObject(resp);

                // The status code is compared as a string, so a reply must carry "200" to count as
                // success.
                if (jsonObject.optString("code").equalsIgnoreCase("200")) {
                    JSONObject msgObject = jsonObject.optJSONObject("msg");

                    if (msgObject.optString("status").equalsIgnoreCase("yes")) {
                        JSONObject jsonObject_data = msgObject.optJSONObject("user_data");
                        // The new user data is saved and then reloaded, and the balance label is
                        // re-read from Variables.mUserbean afterwards.
                        Functions.saveUserData(this, jsonObject_data);
                        Functions.getUserData(this);

                        try {
                            giftPointText.setText(Variables.mUserbean.getPoint() + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The message and the jump to history happen for every code 200 reply, whether
                    // status is yes or not. finish() removes this screen, so Back skips past it.
                    Toast.makeText(Convert_PointToPayTM.this, msgObject.optString("response"), Toast.LENGTH_LONG).show();
                    //Open History
                    Intent intent = new Intent(Convert_PointToPayTM.this, PaytmRequestHistoryActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Other codes only show the server's message and leave the screen open for
                    // another try.
                    JSONObject msgObject = jsonObject.optJSONObject("msg");
                    Toast.makeText(Convert_PointToPayTM.this, msgObject.optString("response"), Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
