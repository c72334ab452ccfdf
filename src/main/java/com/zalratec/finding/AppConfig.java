/*
 * Reads an integer switch from the app's manifest metadata once, when the class loads, and maps it
 * to a server base URL and a log count. Any value other than 1, 2 or 3 keeps the default each
 * method sets before its switch.
 */
package com.zalratec.finding;

import com.zalratec.finding.common.util.DeviceInfo;

public class AppConfig {

    /**
     * Parsed during class initialisation, so metadata text that is not an integer makes
     * Integer.parseInt throw and AppConfig fails to load.
     */
    public static final int appSwitch = Integer.parseInt(DeviceInfo.getMetaData(App.getAppContext(),"APP_SWICH"));

    public static String getBaseUrl(){
        String baseUrl = "http://192.168.118.94:8081/";
        switch(appSwitch){
            case 1 :
                baseUrl = "http://api-prod.example/";
                break;
            case 2 :
                baseUrl = "http://192.168.118.94:8081/";
                break;
            case 3 :
                baseUrl = "http://staging-api.example/";
                break;
        }
        return baseUrl;
    }

    public static int getLogCount(){
        int logCount = 1;
        switch(appSwitch){
            case 1 :
                logCount = 1;
                break;
            case 2 :
                logCount = 200;
                break;
            case 3 :
                logCount = 200;
                break;
        }
        return logCount;
    }

}
