/*
 * Contract for reading an advertising identifier from a Context.
 */
package oaid.provider;

import android.content.Context;

public interface OaidGetter {
    public String getOaid(final Context context);
}
