package com.obmeren.publicklib.model;

/**
 * One VIP plan: its name, price, note and the code sent when paying for it.
 */
public class VipTypeModel {
    public String name;
    public String price;
    public String memo;
    public String paycode;
}
