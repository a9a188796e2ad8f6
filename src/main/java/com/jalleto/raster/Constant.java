package com.jalleto.raster;

/**
 * Common constants
 */
public class Constant {
    /* Raster 无数据 */
    public static final double NO_DATA_VAL = 999D;

    /* 数据最小值 */
    public static final double MIN_DATA_VAL = -999D;

    /* 数据最大值 */
    public static final double MAX_DATA_VAL = 999D;

    /* JSON 格式化缩进 */
    public static final String JSON_INDENT = "    ";

    /* 光滑点数 */
    public static final int SMOOTH_POINT_NUM = 3;
}
