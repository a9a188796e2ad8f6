/*
 * Hands out long ids that start at the creation time in milliseconds and rise by one per next()
 * call; a base of 1000 gives 1000, 1001, 1002.
 */
package com.jalleto.raster.support;

import java.util.Date;

/*
 * ID 工厂类
 */
public class IDFactory {

    private long timestamp = 0;
    private int idx = 0;

    private IDFactory() {
        timestamp = new Date().getTime();
    }

    public static IDFactory instance() {
        return new IDFactory();
    }

    public long next() {
        return (timestamp + (idx++));
    }

    public int getIdx() {
        return idx;
    }

}
