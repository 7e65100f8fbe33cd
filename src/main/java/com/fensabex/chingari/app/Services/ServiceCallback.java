/*
 * Declares one method, ShowResponce, through which an implementer receives a response string.
 */
package com.fensabex.chingari.app.Services;

public interface ServiceCallback {
    public void ShowResponce(String response);
}
