/*
 * Looks up string and string-array resources in a chosen locale without changing the context's own
 * configuration. Each lookup sets the target locale on a private copy of the configuration. On API
 * 17 and newer it reads through a configuration context built from that copy. On older releases it
 * reads through a Resources object built over the shared assets, then builds another with the
 * original locale. Any exception is printed and becomes a null result.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LocalizedResources
{
    public final Context context;
    public final AssetManager assets;
    public final DisplayMetrics metrics;
    public final Configuration configuration;
    public final Locale targetLocale;
    public final Locale originalLocale;

    public LocalizedResources(@NonNull Context context, @NonNull Locale originalLocale, @NonNull Locale targetLocale)
    {
        this.context = context;
        final Resources resources = this.context.getResources();
        assets = resources.getAssets();
        metrics = resources.getDisplayMetrics();
        // The configuration is copied, so setting a locale on it later leaves the context's live
        // configuration as it was.
        configuration = new Configuration(resources.getConfiguration());
        this.targetLocale = targetLocale;
        this.originalLocale = originalLocale;

    }

    /**
     * Its overrides only delegate to Resources; it exists to build a Resources object from the
     * given assets, metrics and configuration.
     */
    private final class LocaleResources extends Resources
    {
        public LocaleResources(AssetManager assets, DisplayMetrics metrics, Configuration config)
        {
            super(assets, metrics, config);
        }

        @NonNull
        @Override
        public String getString(int id, Object... formatArgs) throws NotFoundException {
            return super.getString(id, formatArgs);
        }

        @NonNull
        @Override
        public String getString(int id) throws NotFoundException
        {
            return super.getString(id);
        }

        @Override
        public String[] getStringArray(int id) throws NotFoundException
        {
            return super.getStringArray(id);
        }

    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public String getLocalizedString(int id)
    {

        try
        {
            String result = "";
            if(Build.VERSION.SDK_INT >= 17)
            {
                // On this path the copy keeps the target locale afterwards; the original locale is
                // put back only on the older path.
                configuration.setLocale(targetLocale);
                Context ctx = context.createConfigurationContext(configuration);
                result = ctx.getResources().getString(id);
            }
            else
            {
                configuration.locale = targetLocale;
                LocaleResources r = new LocaleResources(assets, metrics, configuration);
                // The finally block restores the original locale on the copy even when the lookup
                // throws, such as NotFoundException for an unknown id.
                try
                {
                    result = r.getString(id);
                }
                finally
                {
                    // reset to original locale
                    configuration.locale = originalLocale;
                    // Constructing Resources with a configuration applies it to the shared
                    // AssetManager, so this second construction puts the original locale back on
                    // those assets.
                    r = new LocaleResources(assets, metrics, configuration);
                }
            }
            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public String[] getLocalizedStringArray(int id)
    {

        try
        {
            // Starts as null, which is also what the caller gets if any step throws.
            String result[] = null;
            if(Build.VERSION.SDK_INT >= 17)
            {
                configuration.setLocale(targetLocale);
                Context ctx = context.createConfigurationContext(configuration);
                result = ctx.getResources().getStringArray(id);
            }
            else
            {
                configuration.locale = targetLocale;
                LocaleResources r = new LocaleResources(assets, metrics, configuration);
                result = r.getStringArray(id);
                // reset to original locale
                configuration.locale = originalLocale;
                r = new LocaleResources(assets, metrics, configuration);
            }
            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
