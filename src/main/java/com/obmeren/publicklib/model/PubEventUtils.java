package com.obmeren.publicklib.model;

/**
 * Base of the analytics helper: the event reported after a purchase, naming what the user
 * tried before buying VIP.
 */
public class PubEventUtils {
    public static String last_click_function_before_buy_vip = "";
}
