package com.jalleto.sa.project;

/**
 * 投影接口
 */
public interface IProject {

    /**
     * 从地理坐标计算投影坐标
     * @param coordinate                    地理坐标
     *        只取前两个坐标加入计算
     * @return 投影坐标
     */
    double[] project(double[] coordinate);

    /**
     * 从投影坐标计算地理坐标
     * @param coordinate                    投影坐标
     *        只取前两个坐标加入计算
     * @return 地理坐标
     */
    double[] unproject(double[] coordinate);

    /**
     * 判断坐标是否为空
     * @param coordinate                    坐标
     * @return boolean 真/假
     */
    default boolean isEmptyCoordinate(double[] coordinate) {
        // Null and a zero-length array are both treated as empty.
        if (null == coordinate) return true;
        else return 0 == coordinate.length;
    }

    /**
     * 判断坐标是否合规（非空且至少有两个分量）
     * @param coordinate                    坐标
     * @return boolean 真/假
     */
    default boolean isValidateCoordinate(double[] coordinate) {
        // Length 1 is rejected. Components after the second are accepted but not used by the
        // implementations.
        if (isEmptyCoordinate(coordinate)) return false;
        else return coordinate.length >= 2;
    }
}
