// Stands in for China Mobile quick login's closer of its authorisation page (an obfuscated class
// of that SDK).
package com.cmic.gen.sdk.view;

import android.app.Activity;

public class GenLoginAuthActivity$OooOOO0 {
    private final Activity page;

    public GenLoginAuthActivity$OooOOO0(Activity page) {
        this.page = page;
    }

    /** Closes the page. */
    public void OooO00o() {
        page.finish();
    }
}
