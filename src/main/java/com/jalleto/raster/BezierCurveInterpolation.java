package com.jalleto.raster;

/**
 * 三次贝塞尔曲线插值
 */
public final class BezierCurveInterpolation {
	/**
	 * Points of the cubic Bezier curve over (x1,y1) to (x2,y2). The control points come from the
	 * neighbours, c1 = p1 + (p2 - p0) / 6 and c2 = p2 - (p3 - p1) / 6, so each curve leaves a point
	 * along the tangent that the curve before it arrives with. (x1,y1) is left out: the result holds
	 * the SMOOTH_POINT_NUM inner points, evenly spaced in t, and ends exactly at (x2,y2).
	 */
	public static final double[][] interpolate(double x0, double y0, double x1, double y1,
			double x2, double y2, double x3, double y3) {
		double cx1 = x1 + (x2 - x0) / 6;
		double cy1 = y1 + (y2 - y0) / 6;
		double cx2 = x2 - (x3 - x1) / 6;
		double cy2 = y2 - (y3 - y1) / 6;

		int num = Constant.SMOOTH_POINT_NUM;
		double[][] points = new double[num + 1][];
		for (int i = 1; i <= num; i++) {
			double t = i / (num + 1.0);
			double u = 1 - t;
			// 伯恩斯坦基函数
			double b0 = u * u * u;
			double b1 = 3 * u * u * t;
			double b2 = 3 * u * t * t;
			double b3 = t * t * t;
			points[i - 1] = new double[] { b0 * x1 + b1 * cx1 + b2 * cx2 + b3 * x2,
					b0 * y1 + b1 * cy1 + b2 * cy2 + b3 * y2 };
		}
		points[num] = new double[] { x2, y2 };
		return points;
	}
}
