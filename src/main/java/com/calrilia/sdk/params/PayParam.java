/*
 * Payment order and player role fields, filled by Gson from JSON keys matching these field names,
 * including lower-case price.
 */
package com.calrilia.sdk.params;

public class PayParam {
    public String Order;
    public String ProductId;
    public String Name;
    public String price;
    public int Count;

    public String RoleId;
    public String RoleName;
    public String ServerId;
    public String ServerName;
    public int Gold;
    public int Diamond;
    public int Level;
    public int Vip;
}
