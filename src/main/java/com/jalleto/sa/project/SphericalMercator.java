/*
 * Converts between longitude/latitude in degrees and spherical Mercator coordinates in the units
 * of R. It offers static helpers, plus IProject array methods that validate input and delegate to
 * those helpers. Latitude is clamped before projecting, and unprojection wraps longitude into
 * [-180, 180) unless the linear variant is requested. bounds and extent both describe the square
 * of half-width R·π.
 */
package com.jalleto.sa.project;

import com.jalleto.raster.support.Extent;

import java.util.HashMap;
import java.util.Map;

/**
 * 球面墨卡托投影（常用于互联网地图服务）
 */
public final class SphericalMercator implements IProject {
    private static final double R = 6378137.0;               ///< 半径
    private static final double PI = Math.PI;                                               ///< 3.1415926
    private static final double DEGREE_PER_RAD = 180.0 / PI;      ///< 每弧度的度数
    private static final double RAD_PER_DEGREE = PI / 180.0;      ///< 每度的弧度数
    /**
     * Keeps sin(lat) below 1 so the projection log never divides by zero; at exactly 90 the y
     * value would be infinite.
     */
    private static final double MAX_LATITUDE = 89.99999;

    public static final double toDegree(double rad) { return DEGREE_PER_RAD * rad; }

    public static final double toRad(double degree) { return RAD_PER_DEGREE * degree; }

    /**
     * 从地理坐标计算投影坐标
     * @param lon 经度
     * @param lat 纬度
     * @return 投影坐标[x, y]
     */
    public static final double[] project(double lon, double lat) {
        // Clamps latitude to [-MAX_LATITUDE, MAX_LATITUDE]; longitude is not clamped or wrapped.
        lat = Math.max(Math.min(MAX_LATITUDE, lat), -MAX_LATITUDE);
        double rad = toRad(lat);
        double sin = Math.sin(rad);
        // x is linear in longitude, so lon 180 gives 6378137·π ≈ 20037508.34. y is 0 at lat 0,
        // because log((1+0)/(1-0)) = 0.
        return new double[]{
                R * toRad(lon),
                (R * 0.5) * Math.log((1 + sin) / (1 - sin))
        };
    }

    /**
     * 计算投影坐标对应的地理坐标
     * @param x         投影x坐标
     * @param y         投影y坐标
     * @param isLinear  是否线性（不做回环处理）
     * @return 地理坐标[x, y]
     */
    public static final double[] unProject(double x, double y, boolean isLinear) {
        double dx = toDegree(x / R);
        // Inverse of the y formula: y 0 gives π/2 − 2·atan(1) = 0, so latitude 0.
        double dy = toDegree((PI * 0.5) - 2.0 * Math.atan(Math.exp(-1 * y / R)));
        if (isLinear) {
            return new double[]{dx, dy};
        }
        // Maps longitude into [-180, 180): dx 190 gives floor(370/360) = 1, so the result is 190 −
        // 360 = −170; dx 180 gives −180.
        return new double[]{dx - 360 * Math.floor((dx + 180) / 360), dy};
    }

    /**
     * 计算投影坐标对应的地理坐标
     * @param x         投影x坐标
     * @param y         投影y坐标
     * @return 地理坐标[x, y]
     */
    public static final double[] unProject(double x, double y) {
        return unProject(x, y, false);
    }

    /**
     * @brief   用于定义墨卡托投影的边界
     */
    public static final Map<String, Double> bounds() {
        // Equals R·π, the x value that project gives for longitude 180. A new map is built on each
        // call, so changes a caller makes do not affect later calls.
        double d = 20037508.342789244;
        Map<String, Double> map = new HashMap<>();
        map.put("xmin", -d);
        map.put("ymin", -d);
        map.put("xmax", d);
        map.put("ymax", d);
        return map;
    }

    /**
     * @brief   用于定义墨卡托投影的边界
     */
    public static final Extent extent() {
        // Same half-width as bounds, passed as −d, −d, d, d to the Extent constructor.
        double d = 20037508.342789244;
        return new Extent(-d, -d, d, d);
    }

    /**
     * 从地理坐标计算投影坐标
     * @param coordinate                    地理坐标
     * @return 投影坐标
     */
    @Override
    public double[] project(double[] coordinate) {
        // Reads element 0 as longitude and element 1 as latitude; extra elements are ignored, and
        // invalid input returns an empty array.
        if (!isValidateCoordinate(coordinate)) return new double[0];
        double x = coordinate[0];
        double y = coordinate[1];
        return project(x, y);
    }

    /**
     * 从投影坐标计算地理坐标
     * @param coordinate                    投影坐标
     * @return 地理坐标
     */
    @Override
    public double[] unproject(double[] coordinate) {
        // Uses the wrapping variant, so the returned longitude is always in [-180, 180).
        if (!isValidateCoordinate(coordinate)) return new double[0];
        double x = coordinate[0];
        double y = coordinate[1];
        return unProject(x, y);
    }
}
