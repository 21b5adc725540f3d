/*
 * Resolves color state lists and drawables by resource ID across Android versions. On API 23 and
 * up, color lists come straight from the platform. Below that, a list is first looked up in a
 * per-Context cache, then inflated from XML with the Context's theme, and only then left to
 * ContextCompat. Cached entries remember the Configuration they were built under and are dropped
 * once it no longer matches. The cache is keyed weakly by Context and guarded by cacheLock, while
 * getDrawable delegates to ResourceManagerInternal.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class AppCompatResourcesHelper
{

    /**
     * One reusable TypedValue per thread, so getValue calls avoid allocating and no two threads
     * share one.
     */
    private static final ThreadLocal<TypedValue> tlTypedValue = new ThreadLocal<TypedValue>();
    /**
     * Weak keys let a Context's cached lists go once nothing else holds that Context; each inner
     * array maps resource ID to entry.
     */
    private static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> colorStateListCache = new WeakHashMap<>(0);
    private static final Object cacheLock = new Object();

    public static ColorStateList getColorStateList(Context context, int id)
    {
        // From API 23 the platform resolves themed color lists itself, so the cache and the XML
        // path are skipped.
        if (Build.VERSION.SDK_INT >= 23)
            return context.getColorStateList(id);

        ColorStateList stateList = getCachedColorStateList(context, id);
        if (stateList != null)
            return stateList;

        // Null here means the resource is a plain color or failed to inflate; both cases fall
        // through to ContextCompat below and are never cached.
        stateList = loadColorStateListFromXml(context, id);
        if (stateList != null)
        {
            synchronized (cacheLock)
            {
                SparseArray<ColorStateListCacheEntry> entries = colorStateListCache.get(context);
                if (entries == null)
                {
                    entries = new SparseArray<>();
                    colorStateListCache.put(context, entries);
                }
                // The Configuration is stored so that a lookup after a change such as rotation or
                // locale makes getCachedColorStateList drop this entry.
                entries.append(id, new ColorStateListCacheEntry(stateList, context.getResources().getConfiguration()));
                return stateList;
            }
        }

        return ContextCompat.getColorStateList(context, id);
    }

    public static Drawable getDrawable(Context context, int resId)
    {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }

    private static ColorStateList loadColorStateListFromXml(Context context, int resourceId)
    {
        final Resources r = context.getResources();
        TypedValue value = tlTypedValue.get();
        if (value == null)
        {
            value = new TypedValue();
            tlTypedValue.set(value);
        }
        r.getValue(resourceId, value, true);
        
        // A plain color value such as #FF0000 needs no XML inflation; returning null hands it to
        // the caller's ContextCompat fallback.
        boolean found = value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
        if (found)
            return null;

        final Resources resources = context.getResources();
        final XmlResourceParser parser = resources.getXml(resourceId);
        try
        {
            return ColorStateListInflaterCompat.createFromXml(resources, parser, context.getTheme());
        }
        catch (Exception e)
        {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
        }

        return null;
    }

    private static ColorStateList getCachedColorStateList(Context context, int resId)
    {
        synchronized (cacheLock)
        {
            final SparseArray<ColorStateListCacheEntry> entries = colorStateListCache.get(context);
            if (entries != null && entries.size() > 0)
            {
                final ColorStateListCacheEntry entry = entries.get(resId);
                if (entry != null)
                {
                    // A stale entry is removed rather than returned, so the caller re-inflates for
                    // the new Configuration and appends a fresh entry.
                    if (entry.configuration.equals(context.getResources().getConfiguration()))
                        return entry.colorStateList;
                    else
                        entries.remove(resId);
                }
            }
        }
        return null;
    }

    static final class ColorStateListCacheEntry
    {

        final ColorStateList colorStateList;
        final Configuration configuration;

        ColorStateListCacheEntry(ColorStateList csl, Configuration config)
        {
            colorStateList = csl;
            configuration = config;
        }
    }
}
