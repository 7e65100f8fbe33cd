/*
 * Collects an id and a name in a form, sends them with the push token to the signup endpoint, and
 * on a 200 reply stores the returned user data, sets the login flag in shared preferences and
 * closes the screen. The click handler checks the fields before Call_Api_For_Signup builds the
 * request. Parse_signup_data handles the reply inside the callback, after the loader shown before
 * the call has been cancelled.
 */
package com.fensabex.chingari.app.Accounts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fensabex.chingari.app.Main_Menu.MainMenuActivity;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.ApiRequest;
import com.fensabex.chingari.app.SimpleClasses.Callback;
import com.fensabex.chingari.app.SimpleClasses.Functions;
import com.fensabex.chingari.app.SimpleClasses.Variables;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in. No sign-in service is reached here: the form takes the identity a provider would hand
 * over, an id and a name, and signs up with the app's server.
 */
public class Login_A extends AppCompatActivity {

    EditText idInput, nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Parse_signup_data writes the login flag through this static, so it has to exist before
        // any reply arrives, even when this screen is the first to open.
        if (Variables.sharedPreferences == null) {
            Variables.sharedPreferences = getSharedPreferences(Variables.pref_name, MODE_PRIVATE);
        }

        idInput = findViewById(R.id.edtId);
        nameInput = findViewById(R.id.edtName);

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input of only spaces counts as empty and shows the
                // toast instead of calling the server.
                String id = idInput.getText().toString().trim();
                String name = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
                    Toast.makeText(Login_A.this, "Please enter your id and name", Toast.LENGTH_SHORT).show();
                } else {
                    Call_Api_For_Signup(id, name);
                }
            }
        });
    }

    public void Call_Api_For_Signup(String id, String name) {
        // Splits at the first space only: "Ana Maria Lopez" gives first_name "Ana" and last_name
        // "Maria Lopez", and a single word leaves last_name as "".
        String[] names = name.split(" ", 2);
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id", id);
            parameters.put("first_name", names[0]);
            parameters.put("last_name", names.length > 1 ? names[1] : "");
            // A missing push token is sent as the text "null" rather than left out.
            parameters.put("token", MainMenuActivity.token == null ? "null" : MainMenuActivity.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Functions.Show_loader(this, false, false);
        ApiRequest.Call_Api_String(this, Variables.signup, parameters, new Callback() {
            @Override
            public void Responce(String resp) {
                Functions.cancel_loader();
                Parse_signup_data(resp);
            }
        });
    }

    public void Parse_signup_data(String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            // optString turns a numeric code into text, so both 200 and "200" in the reply match
            // here.
            if (jsonObject.optString("code").equals("200")) {
                Functions.saveUserData(this, jsonObject.optJSONObject("msg").optJSONObject("user_data"));
                // commit writes synchronously, so the flag is stored before the user data is read
                // back and the screen finishes.
                Variables.sharedPreferences.edit().putBoolean(Variables.islogin, true).commit();
                Functions.getUserData(this);
                finish();
            } else {
                Toast.makeText(this, "" + jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A reply that is not JSON ends here with a toast; the loader was already cancelled in
            // the callback.
            Toast.makeText(this, "Try Again", Toast.LENGTH_SHORT).show();
        }
    }
}
