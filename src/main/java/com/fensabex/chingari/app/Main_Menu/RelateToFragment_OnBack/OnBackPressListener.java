/*
 * Lets a screen component react to a back press and return a boolean result.
 */
package com.fensabex.chingari.app.Main_Menu.RelateToFragment_OnBack;

public interface OnBackPressListener {
     boolean onBackPressed();
}
