package com.fensabex.chingari.app.Taged;

import com.fensabex.chingari.app.SimpleClasses.Variables;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The videos that use one sound (arguments "sound_id" and "sound_name"), as Taged_Videos_F shows
 * a hashtag's.
 */
public class SongThemeVideos_F extends Taged_Videos_F {

    public SongThemeVideos_F() {
    }

    @Override
    public String Title() {
        return getArguments().getString("sound_name");
    }

    @Override
    public String Api_url() {
        return Variables.searchBySound;
    }

    @Override
    public void Put_parameters(JSONObject parameters) throws JSONException {
        parameters.put("sound_id", getArguments().getString("sound_id"));
    }
}
