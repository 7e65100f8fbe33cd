/*
 * Receives the single string result of each ApiRequest call, whether success or error text.
 */
package com.fensabex.chingari.app.SimpleClasses;

public interface Callback {

     void Responce(String resp);
}
