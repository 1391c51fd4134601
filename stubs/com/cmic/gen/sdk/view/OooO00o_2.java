// Stands in for China Mobile quick login's holder of the open authorisation page (an obfuscated
// class of that SDK): the page's closer and a state flag.
package com.cmic.gen.sdk.view;

public class OooO00o_2 {
    private static final OooO00o_2 INSTANCE = new OooO00o_2();

    /** Closer of the open page (a GenLoginAuthActivity$OooOOO0), or null. */
    public Object OooO00o;
    public int OooO0O0;

    public static OooO00o_2 OooO00o() {
        return INSTANCE;
    }
}
