/*
 * Declares one method, Responce, that hands a Bundle to the implementer.
 */
package com.fensabex.chingari.app.SimpleClasses;

import android.os.Bundle;

public interface Fragment_Callback {
     void Responce(Bundle bundle);
}
