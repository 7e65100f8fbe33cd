package com.fensabex.chingari.app.Profile;

/**
 * One row of the profile's redeem and games list.
 */
public class ConvertPayTM_Get_Set {
    public String title, description;
}
