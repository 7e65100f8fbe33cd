/*
 * Loads the selectable languages from the server into a two-column grid of checkboxes and saves
 * the user's choice before opening the main menu. onCreate builds the adapter on the languages
 * list first, then starts the request, so Parse_data can refill that same list and notify the
 * adapter. The adapter and the activity share the LanguageBean objects, and checkbox taps flip
 * their enable flags in place. On Next, the enabled languages are joined into a comma-separated
 * string. That string goes into Variables.selected_language and shared preferences, with
 * isFirstOpen set to false, and then this screen is replaced by MainMenuActivity.
 */
package com.fensabex.chingari.app.bean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.chingari.app.LanguageBean;
import com.fensabex.chingari.app.Main_Menu.MainMenuActivity;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.ApiRequest;
import com.fensabex.chingari.app.SimpleClasses.Variables;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseLanguage extends AppCompatActivity {

    ArrayList<LanguageBean> languages = new ArrayList<>();
    /**
     * Holds the last bean built while parsing; each loop pass replaces it with a new object.
     */
    LanguageBean currentLanguage = null;
    RecyclerView recyclerView;
    Button nextButton;
    LanguageCardRecyclerAdapter languageAdapter;
    ProgressBar progressBar;

    /**
     * Sends an empty JSON body to Variables.get_language and passes the raw response string to
     * Parse_data.
     */
    private void
    Call_Api_For_get_Language() {
        JSONObject parameters = new JSONObject();
        ApiRequest.Call_Api_String(this, Variables.get_language, parameters, new com.fensabex.chingari.app.SimpleClasses.Callback() {
            @Override
            public void Responce(String resp) {
                Parse_data(resp);
            }
        });
    }



    /**
     * Expects
     * {"code":"200","msg":{"status":"yes","languages":[{"id","name","name_english","enable"},...]}}.
     */
    public void Parse_data(String resp) {
        try {
            // Clearing first means a repeated response replaces the list instead of appending
            // duplicates.
            languages.clear();
            JSONObject jsonObject = new JSONObject(resp);
            if (jsonObject.optString("code").equals("200"))
            {
                JSONObject jobj_msg = jsonObject.optJSONObject("msg");
                // If status is not "yes", the cleared list stays empty and the adapter is still
                // notified, so the grid shows nothing.
                if(jobj_msg.optString("status").equalsIgnoreCase("yes")){
                    JSONArray msg = jobj_msg.optJSONArray("languages");
                    for (int i = 0; i < msg.length(); i++)
                    {
                        JSONObject json_object = msg.optJSONObject(i);
                        currentLanguage = new LanguageBean();
                        currentLanguage.setId(""+json_object.optString("id"));
                        currentLanguage.setName(""+json_object.optString("name"));
                        currentLanguage.setName_english(""+json_object.optString("name_english"));
                        // A missing or non-boolean "enable" reads as false, so that language
                        // starts unchecked.
                        currentLanguage.setEnable(json_object.optBoolean("enable"));
                        languages.add(currentLanguage);
                    }
                }

                // Needed because the adapter holds this same list object and has no other way to
                // learn that it changed.
                languageAdapter.notifyDataSetChanged();
            }
            else {
                Toast.makeText(this, "" + jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
            }

            // Reached in both the success branch and the error-toast branch; the catch below hides
            // it for malformed JSON.
            progressBar.setVisibility(View.GONE);

        } catch (JSONException e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Try Again", Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);

        progressBar = findViewById(R.id.progressBar2);
        recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(gridLayoutManager);


        languageAdapter = new LanguageCardRecyclerAdapter(ChooseLanguage.this, languages);
        recyclerView.setAdapter(languageAdapter);

        nextButton = findViewById(R.id.btnNext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    progressBar.setVisibility(View.VISIBLE);

                    // This is the same languages list, whose enable flags the checkbox clicks have
                    // already updated.
                    List<LanguageBean> list = languageAdapter.getLanguageList();
                    String selected_languages = "";

                    // Joins native names (getName, not the English name) of the enabled entries.
                    // For A on, B off, C on, the loop gives "A,C," and the trim below gives "A,C".
                    // With none selected the result is "".
                    for (int i = 0; i < list.size(); i++) {

                        LanguageBean languageBean = list.get(i);
                        if(languageBean.isEnable()){
                            selected_languages += languageBean.getName().toString()+",";
                        }

                    }

                    if(selected_languages.endsWith(",")){
                        selected_languages = selected_languages.substring(0,selected_languages.length()-1);
                    }


                    Variables.selected_language = selected_languages;
                    // commit() writes synchronously. The saved isFirstOpen false records that the
                    // choice has been made.
                    Variables.sharedPreferences.edit().putString("language",selected_languages).putBoolean("isFirstOpen",false).commit();
                    Intent intent = new Intent(ChooseLanguage.this, MainMenuActivity.class);
                    // Hands any extras this screen was started with on to the main menu; after
                    // setIntent(null), getIntent() here returns null.
                    if (getIntent().getExtras() != null) {
                        intent.putExtras(getIntent().getExtras());
                        setIntent(null);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);


                    progressBar.setVisibility(View.GONE);
                    // Removes this screen from the back stack, so Back from the main menu does not
                    // return here.
                    finish();

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        Call_Api_For_get_Language();
    }


    //  Languages
    public class LanguageCardRecyclerAdapter extends RecyclerView.Adapter<LanguageCardRecyclerAdapter.LanguagesCardHolder> {
        /**
         * Same list instance the activity passes in and later reads through getLanguageList.
         */
        private List<LanguageBean> languageList;
        private Activity activity;
        public class LanguagesCardHolder extends RecyclerView.ViewHolder {
            public TextView txt1;
            public CardView crdGreetings;
            public CheckBox chk2;

            public LanguagesCardHolder(View itemView) {
                super(itemView);
                crdGreetings = itemView.findViewById(R.id.crdGreetingsCard);
                txt1 = itemView.findViewById(R.id.txt1);
                chk2 = itemView.findViewById(R.id.chk2);
            }
        }

        public LanguageCardRecyclerAdapter(Activity activity, List<LanguageBean> languageList) {
            this.activity = activity;
            this.languageList = languageList;
        }

        public List<LanguageBean> getLanguageList() {
            return this.languageList;
        }

        @Override
        public int getItemCount() {
            // A null list shows as an empty grid instead of throwing.
            return this.languageList != null ? this.languageList.size() : 0;
        }

        @Override
        public void onBindViewHolder(LanguagesCardHolder holder, final int position) {
            holder.txt1.setText(""+languageList.get(position).getName());
            holder.chk2.setText(""+languageList.get(position).getName_english());
            // The checked state is reset from the bean on every bind, so a reused card does not
            // keep the previous item's tick.
            holder.chk2.setChecked(languageList.get(position).isEnable());
            // The bean travels on the checkbox, so the click handler changes the bean this card
            // currently shows.
            holder.chk2.setTag(languageList.get(position));

            holder.chk2.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    LanguageBean language = (LanguageBean) cb.getTag();
                    // Both lines reach the same bean when the list holds the tagged object at this
                    // position; the position one uses the index captured when the card was bound.
                    language.setEnable(cb.isChecked());
                    languageList.get(position).setEnable(cb.isChecked());
                }});
        }

        @Override
        public LanguagesCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent with attach false gives the row the parent's layout
            // params, while RecyclerView attaches the view itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_language_choose, parent, false);
            return new LanguagesCardHolder(itemView);
        }
    }
}
