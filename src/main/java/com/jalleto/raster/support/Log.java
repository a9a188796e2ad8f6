/*
 * Prints level-tagged messages to standard output and times labelled spans: time(label) stores the
 * current millisecond time, and timeEnd(label) prints the elapsed milliseconds and drops the
 * entry.
 */
package com.jalleto.raster.support;

import java.util.concurrent.ConcurrentHashMap;

/*
 * 日志类
 * 
 * 提供相关日志输出功能
 */
public class Log {

    private static ConcurrentHashMap<String, Long> timeStampMap = new ConcurrentHashMap<String, Long>();

    public static void debug(String msg) {
        System.out.println("[DEBUG] [RASTER] " + msg);
    }

    public static void info(String msg) {
        System.out.println("[INFO] [RASTER] " + msg);
    }

    public static void warn(String msg) {
        System.out.println("[WARN] [RASTER] " + msg);
    }

    public static void error(String msg) {
        System.out.println("[ ERR] [RASTER] " + msg);
    }

    public static void time(String label) {
        timeStampMap.put("[DEBUG] [RASTER " + label, System.currentTimeMillis());
    }

    /**
     * Prints nothing if time was never called for this label or timeEnd already ran for it;
     * calling time twice keeps only the later start.
     */
    public static void timeEnd(String label) {
        String key = "[DEBUG] [RASTER " + label;
        Long timeStamp = timeStampMap.get(key);
        if (null != timeStamp) {
            long cost = System.currentTimeMillis() - timeStamp;
            System.out.println(key + " cost " + cost);
            timeStampMap.remove(key);
        }
    }

}
