// Stands in for Umeng's OnGetOaidListener (callback of UMConfigure.getOaid).
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
