/*
 * Callback contract with three methods: a raw ArrayList, a success string, or a failure string.
 */
package com.fensabex.chingari.app.SimpleClasses;

import java.util.ArrayList;

public interface API_CallBack{
    public void ArrayData(ArrayList arrayList);
    public void OnSuccess(String responce) ;
    public void OnFail(String responce) ;
}
