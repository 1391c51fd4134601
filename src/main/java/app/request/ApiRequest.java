/*
 * Base class for API requests: each subclass supplies a sign value, a JSON body and the text to
 * sign. hashSign returns CryptoUtil's digest of that text in lowercase.
 */
package app.request;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import app.common.CryptoUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class ApiRequest {
    /**
     * The int argument is ignored.
     */
    public ApiRequest(int i) {
    }

    public abstract String getSign();

    public abstract JSONObject toJson();

    public void reset() {
    }

    public void release() {
    }

    public void onPhotosChosen(ArrayList<Photo> photos, boolean b, int rot, boolean b2) {
    }

    /**
     * Returns the text that {@link #hashSign(String)} digests.
     */
    public abstract String encrypt(String data);

    public String hashSign(String data) {
        return CryptoUtil.digest(encrypt(data))
                .toLowerCase();
    }
}
