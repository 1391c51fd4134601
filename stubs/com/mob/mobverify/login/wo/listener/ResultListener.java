// Stands in for the China Unicom Wo SDK's ResultListener (JSON answer of mobileAuth).
package com.mob.mobverify.login.wo.listener;

public interface ResultListener {
    void onResult(String response);
}
