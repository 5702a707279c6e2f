/*
 * Resolves color state lists and drawables by resource id for a Context. On API 23 and above,
 * color lookups go straight to Context.getColorStateList. Below that, getColorStateList checks a
 * per-context cache, then inflates the resource's XML through ColorStateListInflater and caches
 * the result. It falls back to ContextCompat when the id holds a plain color value or inflation
 * fails. Cache entries carry the configuration they were built under and are dropped on lookup if
 * it has changed, all cache access goes through sLock, and each thread keeps its own scratch
 * TypedValue.
 */
package android.support.v7.colorres;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public final class AppCompatResources {
    /**
     * Weak keys let a context's cached lists be discarded once the context is no longer referenced
     * elsewhere.
     */
    private static final WeakHashMap<Context, SparseArray<CachedColorStateList>> sColorStateListCache = new WeakHashMap<>(0);
    private static final Object sLock = new Object();
    /**
     * One TypedValue per thread, reused by isColorResource without taking sLock.
     */
    private static final ThreadLocal<TypedValue> sTypedValue = new ThreadLocal<>();

    private static class CachedColorStateList {
        final ColorStateList colorStateList;
        final Configuration configuration;

        CachedColorStateList(@NonNull ColorStateList colorStateList, @NonNull Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }

    public static ColorStateList getColorStateList(@NonNull Context context, @ColorRes int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColorStateList(resId);
        }
        // A hit here skips both resource parsing and the cache insert below.
        ColorStateList colorStateList = getCachedColorStateList(context, resId);
        if (colorStateList != null) {
            return colorStateList;
        }
        colorStateList = inflateColorStateList(context, resId);
        if (colorStateList != null) {
            addToCache(context, resId, colorStateList);
            return colorStateList;
        }
        // Reached when the id holds a plain color value, so inflateColorStateList returned null
        // without parsing, or when XML inflation threw; nothing is cached on this path.
        return ContextCompat.getColorStateList(context, resId);
    }

    @NonNull
    private static TypedValue getTypedValue() {
        TypedValue typedValue = sTypedValue.get();
        if (typedValue != null) {
            return typedValue;
        }
        typedValue = new TypedValue();
        sTypedValue.set(typedValue);
        return typedValue;
    }

    private static void addToCache(@NonNull Context context, @ColorRes int resId, @NonNull ColorStateList colorStateList) {
        synchronized (sLock) {
            SparseArray<CachedColorStateList> sparseArray = sColorStateListCache.get(context);
            if (sparseArray == null) {
                sparseArray = new SparseArray<>();
                sColorStateListCache.put(context, sparseArray);
            }
            // Records a copy of the configuration at insertion so a later lookup can detect a
            // change: the resources update their own configuration in place.
            sparseArray.append(resId, new CachedColorStateList(colorStateList, new Configuration(context.getResources().getConfiguration())));
        }
    }

    @Nullable
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int resId) {
        return AppCompatDrawableManager.get().getDrawable(context, resId);
    }

    @Nullable
    private static ColorStateList inflateColorStateList(Context context, int resId) {
        // A color literal has no XML to parse, and returning null sends the caller to the
        // ContextCompat fallback.
        if (isColorResource(context, resId)) {
            return null;
        }
        Resources resources = context.getResources();
        XmlResourceParser xml = resources.getXml(resId);
        try {
            return ColorStateListInflater.createFromXml(resources, xml, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        } finally {
            // Closes the parser on success and on failure alike.
            xml.close();
        }
    }

    @Nullable
    private static ColorStateList getCachedColorStateList(@NonNull Context context, @ColorRes int resId) {
        synchronized (sLock) {
            SparseArray<CachedColorStateList> sparseArray = sColorStateListCache.get(context);
            if (sparseArray == null || sparseArray.size() <= 0) {
                return null;
            }
            CachedColorStateList cachedColorStateList = sparseArray.get(resId);
            if (cachedColorStateList != null) {
                // A mismatch, such as after a locale or night-mode change, evicts the entry so the
                // caller reinflates against the current configuration.
                if (cachedColorStateList.configuration.equals(context.getResources().getConfiguration())) {
                    return cachedColorStateList.colorStateList;
                }
                sparseArray.remove(resId);
            }
            return null;
        }
    }

    private static boolean isColorResource(@NonNull Context context, @ColorRes int resId) {
        Resources resources = context.getResources();
        TypedValue typedValue = getTypedValue();
        // resolveRefs set to true follows references, so an id pointing at another color resource
        // still reports a color type.
        resources.getValue(resId, typedValue, true);
        return typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }
}
