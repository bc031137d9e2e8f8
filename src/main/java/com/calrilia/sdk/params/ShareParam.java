/*
 * Share arguments filled by Gson from JSON keys matching field names.
 */
package com.calrilia.sdk.params;

public class ShareParam {
    public int ShareType;
    public int Where;
    public String Title;
    public String Desc;
    public String Link;
    public String thumb;
    public String Congtent;
}
