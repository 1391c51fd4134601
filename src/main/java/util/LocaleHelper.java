package util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the app's language: sets the default locale and puts it into the resources of the
 * application and of the given screen, so that screens created afterwards use it.
 */
public class LocaleHelper {

    public static void setLocale(Context context, String language, String country) {
        Locale locale = new Locale(language, country);
        Locale.setDefault(locale);
        update(context.getApplicationContext().getResources(), locale);
        update(context.getResources(), locale);
    }

    private static void update(Resources res, Locale locale) {
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
