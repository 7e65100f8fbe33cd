package com.fensabex.chingari.app.KeyBoard;

// An Observer Interface which requires onKeyboardHeightChanged(height : Int, orientation : Int)
// method to be implemented
// which can be used by classes to get the height of the soft keyboard
public interface KeyboardHeightObserver {
    /**
     * Called with the soft keyboard height and the orientation it was measured in.
     */
    void onKeyboardHeightChanged(int height, int orientation);
}
