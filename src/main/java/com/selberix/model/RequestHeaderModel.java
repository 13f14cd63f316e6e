/*
 * Builds a JSON string of client details for requests from values held in static fields, so they
 * are shared by every caller in the process. The three setters should run before getHeaderJson;
 * any value not yet set is null in the map.
 */
package com.selberix.model;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaderModel {

    private static String version;
    private static String useragent;
    private static String screensize;

    public static void setScreensize(String screensize) {
        RequestHeaderModel.screensize = screensize;
    }

    public static void setUseragent(String useragent) {
        RequestHeaderModel.useragent = useragent;
    }

    public static void setVersion(String version) {
        RequestHeaderModel.version = version;
    }


    /**
     * Makes a new map on each call, so the output reflects the current static values; key order
     * follows HashMap iteration, not the order of the put calls.
     */
    public static String getHeaderJson(){
        Map<String,String> map = new HashMap<String,String>();
        // The key is spelled platorm, and its value is always android.
        map.put("platorm","android");
        map.put("screensize",screensize);
        map.put("useragent",useragent);
        map.put("version",version);

        Gson gson = new Gson();
        return gson.toJson(map);
    }
}
