/*
 * Converts two-component coordinates between geographic longitude/latitude and a fixed Lambert
 * conformal conic projection using proj4j. One projected reference system is built from the
 * parameter string, a geographic system is derived from it, and one transform is made in each
 * direction; project and unproject only choose a transform and share convert.
 */
package com.jalleto.sa.project;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

/**
 *   兰伯特等角圆锥投影
 *   proj4:
 *   `+proj=lcc +lat_1=10.0 +lat_2=40.0 +lat_0=33.40001 +lon_0=100.0 +a=6370000 +b=6370000`
 */
public class LambertProject implements IProject {
    private static String paramStr = "+proj=lcc +lat_1=10.0 +lat_2=40.0 +lat_0=33.40001 +lon_0=100.0 +a=6370000 +b=6370000";
    /**
     * Static fields initialize top to bottom, and each of the following reads the ones above it,
     * so their order must be kept.
     */
    private static CRSFactory crsFactory = new CRSFactory();
    private static CoordinateReferenceSystem crs = crsFactory.createFromParameters("LCC", paramStr);
    /**
     * Derived from the projected system, so the geographic side uses the same sphere given by a
     * and b.
     */
    private static CoordinateReferenceSystem geographicCrs = crs.createGeographic();
    private static CoordinateTransformFactory ctFactory = new CoordinateTransformFactory();
    private static CoordinateTransform projectTransform = ctFactory.createTransform(geographicCrs, crs);
    private static CoordinateTransform unprojectTransform = ctFactory.createTransform(crs, geographicCrs);

    /**
     * 从地理坐标计算投影坐标
     * @param coordinate                    地理坐标
     * @return 投影坐标
     */
    @Override
    public double[] project(double[] coordinate) {
        return convert(projectTransform, coordinate);
    }

    /**
     * 从投影坐标计算地理坐标
     * @param coordinate                    投影坐标
     * @return 地理坐标
     */
    @Override
    public double[] unproject(double[] coordinate) {
        return convert(unprojectTransform, coordinate);
    }

    private double[] convert(CoordinateTransform transform, double[] coordinate) {
        // Null, empty or one-element input returns an empty array instead of throwing.
        if (!isValidateCoordinate(coordinate)) return new double[0];
        ProjCoordinate pin = new ProjCoordinate(coordinate[0], coordinate[1]);
        ProjCoordinate pout = new ProjCoordinate();
        transform.transform(pin, pout);
        // Only x and y are carried through, so any third input component is dropped and a valid
        // input always yields two values.
        return new double[]{pout.x, pout.y};
    }
}
