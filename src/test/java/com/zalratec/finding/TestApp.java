package com.zalratec.finding;

/**
 * The app under test: the real App, with the apiDomain setting written before it starts, so that every
 * request goes to the stand-in server on this machine (or to a closed local port), never to AppConfig's.
 */
public class TestApp extends App {

    public static final String NO_SERVER = "http://127.0.0.1:9/";

    @Override
    public void onCreate() {
        getSharedPreferences("AppPrefersUtil", MODE_PRIVATE).edit()
                .putString("apiDomain", System.getProperty("apiDomain", NO_SERVER)).commit();
        super.onCreate();
    }
}
