/*
 * Builds six-element arrays that map between grid and world coordinates on each axis separately,
 * as world = start + index * step, and applies or inverts them.
 */
package com.jalleto.raster.support;

/*
 * 点变换类
 * 专门处理点的坐标变换
 */
public class Transformer {

    /**
     * The layout is [xstart, xstep, 0, ystart, 0, ystep]; indexes 2 and 4 are always zero here and
     * converse ignores them. Null arguments fail on unboxing.
     */
    public static double[] makeTransformer(Double xstart, Double ystart, Double xstep, Double ystep) {
        return new double[] { xstart, xstep, 0.0D, ystart, 0.0D, ystep };
    }

    /*
     * 克隆转换参数
     */
    public static double[] clone(double[] transformer) {
        return new double[] { transformer[0], transformer[1], transformer[2], transformer[3], transformer[4], transformer[5] };
    }

    /*
     * 计算反转换参数
     */
    public static double[] inverse(double[] transformer) {
        // Solves w = a + b*i for i = -a/b + w/b on each axis; with start 100 and step 0.5 the
        // inverse starts [-200, 2], which maps 102 back to 4. A zero step gives infinite or NaN
        // entries.
        return new double[] { -1 * transformer[0] / transformer[1], 1 / transformer[1], 0.0D, -1 * transformer[3] / transformer[5], 0.0D,
                1 / transformer[5] };
    }

    public static double[] makeInverseTransformer(double xstart, double ystart, double xstep, double ystep) {
        double[] transform = makeTransformer(xstart, ystart, xstep, ystep);
        return inverse(transform);
    }

    /*
     * 变换
     */
    public static Point<Double> converse(double[] transform, double x, double y) {
        Point<Double> p = new Point<Double>();
        p.x = transform[0] + x * transform[1];
        p.y = transform[3] + y * transform[5];
        return p;
    }

    public static Point<Double> converseDouble(double[] transform, double x, double y) {
        return converse(transform, x, y);
    }

    /**
     * intValue truncates toward zero, so 3.9 becomes 3 and -0.5 becomes 0.
     */
    public static Point<Integer> converseInt(double[] transform, double x, double y) {
        Point<Double> dp = converseDouble(transform, x, y);
        Point<Integer> p = new Point<Integer>();
        p.x = dp.x.intValue();
        p.y = dp.y.intValue();
        return p;
    }

}
