package com.prilaria.cam.scanner;

/**
 * Files shared from WeChat, posted by the WeChat entry screen to MainActivity.
 */
public class WxEvent {
    public final WxBean wxBean;

    public WxEvent(WxBean wxBean) {
        this.wxBean = wxBean;
    }
}
