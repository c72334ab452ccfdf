/*
 * Returns the shared process state to how a new process finds it, before App.onCreate runs. It
 * puts AppConstants' position fields and status back, nulls the listed singletons' static
 * references, empties the IM managers' maps and strings, installs a per-sandbox loader for native
 * libraries and writes the apiDomain preference. All of this has to come before super.onCreate, so
 * that App's own startup works on the fresh state.
 */
package com.zalratec.finding;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app under test: the real App, with the apiDomain setting written before it starts, so that every
 * request goes to the stand-in server on this machine (or to a closed local port), never to AppConfig's.
 * Robolectric makes a new application with empty storage for each test, but keeps static fields: the
 * singletons that hold the last test's preferences, database and event subscribers are let go, and the
 * default position is put back, as in a new process.
 */
public class TestApp extends App {

    /**
     * Used when the apiDomain system property is not set, and by tests that need every request to
     * fail.
     */
    public static final String NO_SERVER = "http://127.0.0.1:9/";

    /**
     * In onCreate, every field of each class here that is static, non-final and of an object type
     * is set to null.
     */
    private static final Class<?>[] SINGLETONS = {
            AppPrefs.class, com.zalratec.finding.personal.PersonalPrefs.class,
            com.zalratec.finding.setting.PushSettingPrefs.class, com.zalratec.finding.location.AddressPrefs.class,
            com.zalratec.finding.push.PushUnreadPrefs.class, com.zalratec.finding.market.SearchHistoryPrefs.class,
            com.zalratec.finding.common.cache.DbHelper.class, com.zalratec.finding.location.bean.LocationManager.class,
            com.dortefen.camera.CameraHolder.class, de.greenrobot.event.EventBus.class,
    };

    /** The position a new process starts with (AppConstants' defaults), which a fix overwrites. */
    private static final double LAT = AppConstants.defaultLatitude, LON = AppConstants.defaultLongitude;
    /**
     * These static finals are read once, when TestApp is first loaded and before any onCreate or
     * test could change AppConstants; onCreate copies them back every time.
     */
    private static final String CITY = AppConstants.defaultCity, ADDRESS = AppConstants.defaultAddress;

    @Override
    public void onCreate() {
        AppConstants.defaultLatitude = LAT;
        AppConstants.defaultLongitude = LON;
        AppConstants.defaultCity = CITY;
        AppConstants.defaultAddress = ADDRESS;
        for (Class<?> type : SINGLETONS) {
            for (Field f : type.getDeclaredFields()) {
                // Primitives are skipped because Field.set cannot store null in them, and finals
                // because reflection cannot write static final fields.
                if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive() && !Modifier.isFinal(f.getModifiers())) {
                    try {
                        f.setAccessible(true);
                        f.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        // a new process has not yet come back from the background
        AppConstants.currentStatus = 0;
        // the IM stand-in keeps the last test's login, conversations and black lists (its listeners stay:
        // the chat helper registers once per process)
        for (Object im : new Object[]{com.easemob.chat.EMChatManager.getInstance(), com.easemob.chat.EMContactManager.getInstance()}) {
            for (Field f : im.getClass().getDeclaredFields()) {
                try {
                    f.setAccessible(true);
                    // Static fields give null here and are left alone. Only instance maps are
                    // emptied and instance strings set to null; all other fields, such as
                    // listeners, stay as they are.
                    Object value = Modifier.isStatic(f.getModifiers()) ? null : f.get(im);
                    if (value instanceof java.util.Map) {
                        ((java.util.Map<?, ?>) value).clear();
                    } else if (value instanceof String) {
                        f.set(im, null);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Fresco's native library (libmemchunk, a stand-in built into java.library.path) is loaded from a copy
        // per Robolectric sandbox: the JVM lets one class loader only load a library file
        com.facebook.common.soloader.SoLoaderShim.setHandler(name -> {
            try {
                // createTempFile already creates the file, which is why the copy needs
                // REPLACE_EXISTING; a new path on every load gives each class loader its own file.
                java.nio.file.Path copy = java.nio.file.Files.createTempFile("lib" + name, ".so");
                copy.toFile().deleteOnExit();
                // System.mapLibraryName gives the platform file name, for example libmemchunk.so
                // on Linux for memchunk.
                java.nio.file.Files.copy(java.nio.file.Paths.get(System.getProperty("java.library.path"),
                        System.mapLibraryName(name)), copy, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                System.load(copy.toString());
            } catch (java.io.IOException e) {
                // Any failure surfaces as a link error, the same kind of error a failed
                // System.load raises.
                throw new UnsatisfiedLinkError(e.toString());
            }
        });
        // commit writes synchronously, so the value is in place before super.onCreate starts the
        // app; the property set by TestSupport.startServer takes priority over NO_SERVER.
        getSharedPreferences("AppPrefersUtil", MODE_PRIVATE).edit()
                .putString("apiDomain", System.getProperty("apiDomain", NO_SERVER)).commit();
        super.onCreate();
    }
}
