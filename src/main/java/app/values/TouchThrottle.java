/*
 * Forwards touch events to a listener at most once per interval, or else stores a code and a
 * one-day expiry. Instances built from a listener keep it in payload, use code as the interval in
 * milliseconds, and start expiresAt at zero so the first event passes. Instances built with the
 * three-argument constructor leave payload null, so dispatchThrottled ignores every event.
 */
package app.values;

import android.view.MotionEvent;

import touch.TouchListener;

public class TouchThrottle {

    public int code = 16;
    public Object payload = null;
    public int kind = 2;
    public long expiresAt = 0;

    /**
     * The value argument is not stored. Both branches set code from label and set an expiry
     * 86400000 ms, one day, ahead.
     */
    public TouchThrottle(String value, int label, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.payload = null;
                this.code = label;
                this.expiresAt = System.currentTimeMillis() + 86400000;
                break;
            default:
                this.payload = null;
                this.code = label;
                this.expiresAt = System.currentTimeMillis() + 86400000;
                break;
        }
    }

    public void dispatchThrottled(MotionEvent ev) {
        if ((TouchListener) payload == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // expiresAt doubles as the time of the last forwarded event. With code 16 and a last event
        // at 1000, an event at 1010 is dropped, while one at 1017 passes and becomes the new mark.
        if (now - expiresAt > code) {
            expiresAt = now;
            ((TouchListener) payload).onTouchEvent(ev);
        }
    }

    /**
     * Listener-built instances keep the default kind 2 and print Object's form. Kinds 0 and 1
     * print payload as a string, which those constructors leave null.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 1:
                return "ValueData{" +
                        "value='" + (String) payload + '\'' +
                        ", code=" + code +
                        ", expired=" + expiresAt +
                        '}';
            case 0:
                return "ValueData{" +
                        "value='" + (String) payload + '\'' +
                        ", code=" + code +
                        ", expired=" + expiresAt +
                        '}';
            default:
                return super.toString();
        }
    }

    public TouchThrottle(TouchListener touchListener) {

        // 16 ms is the default throttle interval.
        this(16, touchListener);
    }

    public TouchThrottle(int throttleInterval, TouchListener touchListener) {
        this.code = throttleInterval;
        this.payload = touchListener;
    }
}
