// Stands in for MobVerify's CmListener (China Mobile token callback).
package com.mob.mobverify.util;

import org.json.JSONObject;

public interface CmListener {
    void onGetTokenComplete(int code, JSONObject json);
}
