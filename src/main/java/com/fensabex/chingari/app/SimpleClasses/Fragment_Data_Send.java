/*
 * Declares onDataSent, which delivers one string to the implementing object.
 */
package com.fensabex.chingari.app.SimpleClasses;

public interface Fragment_Data_Send {

     void onDataSent(String yourName);
}
