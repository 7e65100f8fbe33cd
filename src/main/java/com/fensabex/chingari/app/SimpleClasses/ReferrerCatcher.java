/*
 * Parses an install referrer string, stores any campaignName and group_id values it carries, and
 * saves its leading segment under "refer_by" in the shared preferences held by Variables.
 * Parameters may arrive plain, percent-encoded once or percent-encoded twice. Three parallel
 * branches handle these forms, and the checks for each form of '=' decide which branch runs. Every
 * value is written with its own synchronous commit, and any exception is printed and ends the
 * parsing.
 */
package com.fensabex.chingari.app.SimpleClasses;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.net.URLDecoder;

public class ReferrerCatcher {
    public static String Camp_Modual = "";
    public static final String INSTALL_PREFERENCE = "touchindia";
    /**
     * The same key that the referrer is saved under below.
     */
    public static final String REFERRAL_URL = "refer_by";

    public static void handleReferrer(Context context, String referrer) {
        SharedPreferences sharedPreferences = Variables.sharedPreferences;
        String url;
        if (referrer != null) {
            try {
                if (referrer.length() > 0) {
                    url = referrer;
                    // Drops everything from the first ';' on, so parameters after it are never
                    // read.
                    if (url.contains(";")) {
                        url = url.substring(0, url.indexOf(";"));
                    }
                    if (url.contains("=")) {
                        String[] pairs = url.split("&");
                        if (pairs.length > 0) {
                            for (int i = 0; i < pairs.length; i++) {
                                if (pairs[i].contains("=")) {
                                    // The -1 limit keeps a trailing empty value, so
                                    // "campaignName=" stores an empty string instead of failing on
                                    // info[1]. A value that holds another '=' keeps only the text
                                    // before it.
                                    String[] info = pairs[i].split("=", -1);
                                    if (info[0].equalsIgnoreCase("campaignName")) {
                                        Editor editor = sharedPreferences.edit();
                                        editor.putString("CampaignName", info[1]);
                                        editor.commit();
                                    } else {
                                        if (info[0].equalsIgnoreCase("group_id")) {
                                            Editor editor = sharedPreferences.edit();
                                            editor.putString("group_id", info[1]);
                                            editor.commit();
                                        }
                                    }
                                }
                            }
                        }
                        // After the pairs are stored, only the text before the first '&' is kept
                        // as the referrer. For example, "abc&campaignName=x&group_id=5" stores
                        // CampaignName "x" and group_id "5", and later refer_by "abc".
                        if (url.contains("&")) {
                            url = url.substring(0, url.indexOf("&"));
                        }
                    } else {
                        // No plain '=' was found. %3D and %26 are the percent-encoded '=' and '&',
                        // and this branch handles them the same way as the plain form.
                        if (url.contains("%3D")) {
                            String pairs2[] = url.split("%26");
                            if (pairs2.length > 0) {
                                for (int j = 0; j < pairs2.length; j++) {
                                    if (pairs2[j].contains("%3D")) {
                                        String[] info2 = pairs2[j].split("%3D", -1);
                                        if (info2[0].equalsIgnoreCase("campaignName")) {
                                            Editor editor = sharedPreferences.edit();
                                            editor.putString("CampaignName", info2[1]);
                                            editor.commit();
                                        } else {
                                            if (info2[0].equalsIgnoreCase("group_id")) {
                                                Editor editor = sharedPreferences.edit();
                                                editor.putString("group_id", info2[1]);
                                                editor.commit();
                                            }
                                        }
                                    }
                                }
                            }
                            if (url.contains("%26")) {
                                url = url.substring(0, url.indexOf("%26"));
                            }
                        } else if (url.contains("%253D")) {
                            String pairs3[] = url.split("%2526");
                            if (pairs3.length > 0) {
                                for (int i = 0; i < pairs3.length; i++) {
                                    if (pairs3[i].contains("%253D")) {
                                        String[] info3 = pairs3[i].split("%253D", -1);
                                        if (info3[0].equalsIgnoreCase("campaignName")) {
                                            Editor editor = sharedPreferences.edit();
                                            editor.putString("CampaignName", info3[1]);
                                            editor.commit();
                                        } else {
                                            if (info3[0].equalsIgnoreCase("group_id")) {
                                                Editor editor = sharedPreferences.edit();
                                                editor.putString("group_id", info3[1]);
                                                editor.commit();
                                            }
                                        }
                                    }
                                }
                            }
                            if (url.contains("%2526")) {
                                url = url.substring(0, url.indexOf("%2526"));
                            }
                        }
                    }
                    String referBy = url;
                    // A leading segment that mentions utm, such as "utm_source=x", is stored as an
                    // empty referrer.
                    if (referBy.contains("utm")) {
                        referBy = "";
                    }
                    Editor editor = sharedPreferences.edit();
                    // URLDecoder turns the remaining escapes into characters and '+' into spaces,
                    // using the platform default charset.
                    editor.putString("refer_by", URLDecoder.decode(referBy));
                    editor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
