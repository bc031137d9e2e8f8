/*
 * Login arguments that Gson fills from JSON by exact field name.
 */
package com.calrilia.sdk.params;

public class LoginParam {
    public int LoginType;
    public String StrVal;
    public int IntVal;
}
