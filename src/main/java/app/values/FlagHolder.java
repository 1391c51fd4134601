/*
 * Holds an optional flag and a text string. kind is stored, but every method has identical
 * branches, so it changes no behaviour. The flag has three states: null means unset, which hasFlag
 * reports as false and getFlag reads as false. matchesText is false for a null or empty argument
 * even when text is also null or empty.
 */
package app.values;

import android.text.TextUtils;

public class FlagHolder {
    public Boolean flag;
    public final int kind;
    public String text;

    public FlagHolder(int kind) {
        this.kind = kind;
    }

    public void setFlag(boolean flag) {
        switch (kind) {
            case 0:
                this.flag = flag;
                break;
            default:
                this.flag = flag;
                break;
        }
    }

    public boolean hasFlag() {
        switch (this.kind) {
            case 0:
                return this.flag != null;
            default:
                return this.flag != null;
        }
    }

    public boolean matchesText(String other) {
        switch (kind) {
            case 0:
                return !TextUtils.isEmpty(other) && TextUtils.equals(text, other);
            default:
                return !TextUtils.isEmpty(other) && TextUtils.equals(text, other);
        }
    }

    public boolean getFlag() {
        switch (this.kind) {
            case 0:
                return this.flag != null && this.flag;
            default:
                return this.flag != null && this.flag;
        }
    }
}
