/*
 * Smooths polygon rings by replacing each edge with Bezier-interpolated points computed from the
 * edge and its two neighbouring vertices, while edges lying on an optional border ring are copied
 * unchanged. smoothPolygon applies smoothRing to every ring with the same border, and it prints a
 * console message for null or NaN points without removing them.
 */
package com.jalleto.raster;

import java.util.Arrays;

public final class Smooth {
	public static final double[][] smoothRing(double[][] ring,double[][] border) {
		// 节点数少于4 则不会平滑
		if (ring.length < 4) {
			return ring;
		}
		double[][] copyRing = null; // clone
		// 判断是否是闭合的面要素
		double first[] = ring[0];
		double last[] = ring[ring.length - 1];

		if (first[0] == last[0] && first[1] == last[1]) {
			// The copy gets room for ring[1] and ring[2] after the end, plus a closing copy of the
			// first point for an open ring, so the four-point window can wrap around. For example,
			// a closed five-point ring becomes seven entries ending with ring[1], ring[2].
			copyRing = new double[ring.length + 2][];
		} else {
			copyRing = new double[ring.length + 3][];
		}

		for (int index = 0; index < ring.length; index++) {
			copyRing[index] = new double[] { ring[index][0], ring[index][1] };
		}

		// 如果不是闭合的面要素 复制第一个点使其闭合
		if (first[0] != last[0] || first[1] != last[1]) {
			copyRing[copyRing.length - 3] = new double[] { first[0], first[1] };
		}

		// 复制第二、三个节点
		copyRing[copyRing.length - 2] = new double[] { ring[1][0], ring[1][1] };
		copyRing[copyRing.length - 1] = new double[] { ring[2][0], ring[2][1] };

		// 平滑后的插值节点
		double[][] smoothPoints = new double[0][];
		// 建立平滑后节点数组
		double[][] smoothRing = new double[ring.length * 5][];
		// 平滑后节点数组下标
		int smoothRingIndex = 0;

		smoothRing[smoothRingIndex++] = copyRing[1];
		// 遍历节点
		int length = copyRing.length - 2;
		// The window copyRing[i-1..i+2] smooths the edge from i to i+1, and the output starts at
		// copyRing[1]. A border edge adds both of its endpoints, so a vertex shared by two such
		// edges appears twice.
		for (int copyRingIndex = 1; copyRingIndex < length; copyRingIndex++) {
			// 参与计算的四个节点
			double x0 = copyRing[copyRingIndex - 1][0];
			double y0 = copyRing[copyRingIndex - 1][1];
			double x1 = copyRing[copyRingIndex][0];
			double y1 = copyRing[copyRingIndex][1];
			double x2 = copyRing[copyRingIndex + 1][0];
			double y2 = copyRing[copyRingIndex + 1][1];
			double x3 = copyRing[copyRingIndex + 2][0];
			double y3 = copyRing[copyRingIndex + 2][1];
			// 如果是边界线
			if(null!=border&&GeometryAlgorithm.isSegmentOnRing(border, copyRing[copyRingIndex], copyRing[copyRingIndex+1])){
				smoothRing[smoothRingIndex++] = copyRing[copyRingIndex];
				smoothRing[smoothRingIndex++] = copyRing[copyRingIndex+1];
			}
			// 四点贝塞尔插值
			else{
				smoothPoints = BezierCurveInterpolation.interpolate(x0, y0, x1,
					y1, x2, y2, x3, y3);
			
				int smoothPointsIndex=0;
				// Copies interpolated points until the first null entry or the end of the array.
				while (smoothPointsIndex<smoothPoints.length && null != smoothPoints[smoothPointsIndex]) {
					smoothRing[smoothRingIndex++] = smoothPoints[smoothPointsIndex++];
				}
			}
			
		}
		return Arrays.copyOfRange(smoothRing, 0, smoothRingIndex);
	}

	public static final double[][][] smoothPolygon(double[][][] polygon,double[][] border) {
		double[][][] rings = polygon;
		double[][][] newRings = new double[rings.length][][];
		int length = rings.length;

		for (int index = 0; index < length; index++) {
			newRings[index] = smoothRing(rings[index],border);
			for (int i = 0; i < newRings[index].length; i++) {
				double[] p = newRings[index][i];
				if (null == p || Double.isNaN(p[0]) || Double.isNaN(p[1])) {
					System.out.println("P isNull");
				}
			}
		}
		return newRings;
	}
}
