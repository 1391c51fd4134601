package client;

import android.content.Context;

/**
 * Holds the context (the int is the provider version, not needed here) whose content resolver talks to the identifier provider.
 */
public class ProviderClient {
    public final Context context;

    public ProviderClient(Context context, int version) {
        this.context = context;
    }
}
