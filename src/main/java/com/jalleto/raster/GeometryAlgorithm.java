/*
 * Stateless planar geometry tests on points stored as [x, y], mostly for rings given either as
 * double[][] or as List<Double[]>. The list overloads mostly repeat the array logic, unboxing
 * through ArrayUtils.toPrimitive where they call array helpers. Small primitives (cross product,
 * exact point equality, point-on-segment, proper segment crossing) build up the ring queries:
 * point in ring, segment on or crossing a ring, ring containment and ring overlap. Other methods
 * compute signed area, orientation, bounding extents and their rectangle rings, and strip repeated
 * or collinear vertices. No comparison uses a tolerance, so results depend on exactly equal
 * coordinates.
 */
package com.jalleto.raster;

import com.jalleto.raster.support.Extent;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/** 
 * 简单图形对象算法
 *  
*/  
public final class GeometryAlgorithm {  
	/** 
     * @Description: 求解矢量P1P2与P1P0的叉积 
     * <pre> 
     * 如果P1P2在P1P0的逆时针方向(左边)，则返回正值，如果P1P2在P1P0的顺时针方向(右边)，则返回负值；如果共线，则返回0 
     * </pre> 
     * @param:  [s, e, p]  
     * @return double
     */  
	public static final double multiply(double[] s, double[] e, double[] p) {
		// Cross product of s−p and e−p. For example, s=(1,0), e=(0,1), p=(0,0) gives 1·1−0·0 = 1,
		// which is positive for this counterclockwise turn. isSegmentIntersected uses only its
		// sign.
		double sx = s[0] - p[0];
		double sy = s[1] - p[1];
		double ex = e[0] - p[0];
		double ey = e[1] - p[1];

		return (sx * ey - ex * sy);
	}

	/**
	 * Dot product of s−p and e−p: positive when the angle at p is acute, zero when it is a right
	 * angle, negative when it is obtuse. For example, s=(1,0), e=(0,1), p=(0,0) gives 0.
	 */
	public static final double dotmultiply(double[] s, double[] e, double[] p) {
		double sx = s[0] - p[0];
		double ex = e[0] - p[0];
		double ey = e[1] - p[1];
		double sy = s[1] - p[1];

		return (sx * ex + sy * ey);
	}

	/** 
     * @Description: 是否2点相等
     * @param: [pt1, pt2]  
    */
	public static final boolean isPointEquals(double[] pt1, double pt2[]) {
		// Compares exact doubles with no tolerance, so coordinates that are nearly equal still
		// count as different in every duplicate and closure check built on this.
		return (pt1[0] == pt2[0] && pt1[1] == pt2[1]);
	}

	/**
	 * @Description: 两线段求交
	 * <pre>
	 * 判断线段要素两节点是否在另一个线段的异侧
	 * 判断另一个线段要素两节点是否在该要素的异侧
	 * [x1,y1,x2,y2] 线段要素
	 * [x3,y3,x4,y4] 另一个线段要素
	 * </pre>
	 * @param: [s1, e1, s2, e2]
	 */
	public static final boolean isSegmentIntersected(double[] s1, double[] e1,
			double[] s2, double[] e2) {

		// Quick rejection: if the two segments' bounding boxes don't overlap on x or on y, the
		// segments can't meet.
		if ((Math.max(s1[0], e1[0]) >= Math.min(s2[0], e2[0]))
				&& (Math.max(s2[0], e2[0]) >= Math.min(s1[0], e1[0]))
				&& (Math.max(s1[1], e1[1]) >= Math.min(s2[1], e2[1]))
				&& (Math.max(s2[1], e2[1]) >= Math.min(s1[1], e1[1]))) {
			// Straddle test: each product is positive only when the other segment's endpoints lie
			// strictly on opposite sides of this segment's line. Because the test is strict,
			// segments that only touch at an endpoint, or that overlap along one line, return
			// false. Example (0,0)-(2,2) against (0,2)-(2,0): the first product is (−4)·(−4) = 16
			// and the second is 4·4 = 16, so they cross.
			if (multiply(s2, e1, s1) * multiply(e1, e2, s1) > 0
					&& multiply(s1, e2, s2) * multiply(e2, e1, s2) > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @Description: 判断点是否在线段上
	 * <pre>
	 * start  起点 [x0, y0]
     * end     终点 [x1, y1]
     * point   点   [x , y ]
	 * </pre>
	 * @param: [start, end, point]
	 */
	public static final boolean isPointOnLineSegment(double[] start, double[] end, double[] point) {
		double x = point[0];// 点坐标--经度
		double y = point[1];// 点坐标--纬度

		double startX = start[0];
		double startY = start[1];
		double endX = end[0];
		double endY = end[1];

		double dxc = x - startX; // d单词 distance
		double dyc = y - startY;

		double dxl = endX - startX;
		double dyl = endY - startY;

		// The point must be collinear with no rounding error, since zero is tested exactly. A
		// zero-length segment gives a zero cross for every point, so there y must match as well.
		double cross = dxc * dyl - dyc * dxl;

		if (cross != 0 || (dxl == 0 && dyl == 0 && dyc != 0)) { // 如果叉积不为零，则点不在线段所在的直线上
			return false;
		}
		// Example: for start (0,0), end (0,4) and point (0,2), dxl is 0, so the y branch checks 0
		// ≤ 2 ≤ 4. A zero-length segment takes the x branch with dxl = 0, which passes only when x
		// equals startX.
		if (Math.abs(dxl) >= Math.abs(dyl)) { //如果线段在x轴方向上的投影较长，则根据 x 坐标判断位置
			return dxl > 0 ? startX <= x && x <= endX : endX <= x && x <= startX;
		} else { //如果线段在y轴方向上的投影较长，则根据 y 坐标判断位置
			return dyl > 0 ? startY <= y && y <= endY : endY <= y && y <= startY;
		}
	}

	/**
	 * Returns true as soon as any ring has two identical vertices in a row; an empty array gives
	 * false.
	 */
	public static final boolean hasSamePoint(double[][][] rings) {
		for (int i = 0; i < rings.length; i++) {
			if (hasSamePoint(rings[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares only neighbours, so the first and last point of a closed ring are not treated as a
	 * duplicate pair. The ring needs at least one point, because ring[0] is read unconditionally.
	 */
	public static final boolean hasSamePoint(double[][] ring) {
		double p[] = ring[0];
		for (int i = 1; i < ring.length; i++) {
			if (isPointEquals(p, ring[i])) {
				return true;
			}
			p = ring[i];
		}
		return false;
	}

	/**
	 * Builds a copy of the line without vertices that repeat back to back. A two-point line is
	 * either returned as the same array or collapsed to its first point. The buffer has the
	 * input's length, so index can't overrun it, and copyOfRange trims it to the points kept. An
	 * empty input fails at points[0].
	 */
	public static final double[][] cleanLine(double[][] ring) {
		
		double[][] points = ring;
		if (points.length == 2) {
			if (isPointEquals(points[0], points[1])) {
				return new double[][] { points[0] };
			} else {
				return points;
			}
		}
		double[][] newPoints = new double[ring.length][];
		int index = 0;
		int newPointsLength = 0;
		newPoints[index++] = points[0];
		newPointsLength = index;
		for (int i = 1; i < points.length; i++) {
			double[] prevAddedPoint = newPoints[newPointsLength - 1];
			// index and newPointsLength move together, so newPoints[newPointsLength - 1] is always
			// the last point kept.
			if (!isPointEquals(points[i], prevAddedPoint)) {
				newPoints[index++] = points[i];
				newPointsLength = index;
			} else {
				// A repeat of the last kept point is appended only when that point lies off the
				// segment from the point before it to the repeat. Otherwise the repeat overwrites
				// the last slot with equal coordinates. While only the first point has been kept,
				// the repeat is dropped with a console message.
				if (newPointsLength > 1
						&& !isPointOnLineSegment(newPoints[newPointsLength - 2], points[i],
								newPoints[newPointsLength - 1])) {
					newPoints[index++] = points[i];
					newPointsLength = index;
				} else if (newPointsLength > 1) {
					newPoints[index - 1] = points[i];
				} else {
					System.out.println("remove save point { " + points[i][0]
							+ " , " + points[i][1] + " } ");
				}
			}
		}
		return Arrays.copyOfRange(newPoints, 0, index);
	}

	/**
	 * Unlike the array overload, this one also drops interior vertices that lie on the segment
	 * between their neighbours. It always keeps the last point, so a closed ring stays closed. A
	 * two-point input with distinct points is returned as the same list object.
	 */
	public static final List<Double[]> cleanLine(List<Double[]> ring) {
		List<Double[]> points = ring;
		if (points.size() == 2 && !isPointEquals(ArrayUtils.toPrimitive(points.get(0)), ArrayUtils.toPrimitive(points.get(1)))) {
			return points;
		}
		List<Double[]> newPoints = new ArrayList<Double[]>();
		int secondToLast = points.size() - 1;
		int newPointsLength = newPoints.size();
		newPoints.add(points.get(0));
		// The loop stops before the last point, which is appended after it. After each point is
		// added, the last three kept points are tested, and the middle one is removed when it lies
		// on the segment joining the other two; for example, (0,0),(1,0),(2,0) keeps only
		// (0,0),(2,0).
		for (int i = 1; i < secondToLast; i++) {
			Double[] prevAddedPoint = newPoints.get(newPoints.size() - 1);
			if (points.get(i)[0] != prevAddedPoint[0] || points.get(i)[1] != prevAddedPoint[1]) {
				newPoints.add(points.get(i));
				newPointsLength = newPoints.size();
				if (newPointsLength > 2 && isPointOnLineSegment(
						ArrayUtils.toPrimitive(newPoints.get(newPointsLength - 3)),
						ArrayUtils.toPrimitive(newPoints.get(newPointsLength - 1)),
						ArrayUtils.toPrimitive(newPoints.get(newPointsLength - 2)))) {
					newPoints.remove(newPoints.size() - 2);
				}
			}
		}
		newPoints.add(points.get(points.size() - 1));
		newPointsLength = newPoints.size();
		// After the final append, two equal points collapse to one. With three or more points the
		// last triple is tested again, because the end point was appended after the loop and never
		// checked inside it.
		if (newPointsLength == 2 && !isPointEquals(ArrayUtils.toPrimitive(newPoints.get(0)), ArrayUtils.toPrimitive(newPoints.get(1)))) {
			return newPoints;
		} else if (newPointsLength == 2) {
			List<Double[]> single = new ArrayList<Double[]>();
			single.add(newPoints.get(0));
			return single;
		} else if (newPointsLength >= 3) {
			if (isPointOnLineSegment(ArrayUtils.toPrimitive(newPoints.get(newPointsLength - 3)), ArrayUtils.toPrimitive(newPoints.get(newPointsLength - 1)),
					ArrayUtils.toPrimitive(newPoints.get(newPointsLength - 2)))) {
				newPoints.remove(newPoints.size() - 2);
			}
		}
		return newPoints;
	}

	/**
	 * Sums (x2−x1)(y2+y1) over consecutive vertices, which equals minus twice the signed area; a
	 * positive sum means clockwise when y points up. No edge from the last point back to the first
	 * is added, so the ring should repeat its first point at the end. Example
	 * (0,0),(0,1),(1,1),(1,0),(0,0): only the edge (0,1)→(1,1) contributes, 1·2 = 2, so the result
	 * is true.
	 */
	public static final boolean isClockwise(double[][] ring) {
		double sum = 0.0;
		double[] prev = null;
		double[] cur = null;
		for (int i = 1; i < ring.length; i++) {
			// On the first pass cur is still null, so prev starts at ring[0]; after that prev is
			// the previous cur.
			prev = null == cur ? ring[0] : cur;
			cur = ring[i];
			sum += (cur[0] - prev[0]) * (cur[1] + prev[1]);
		}

		return sum > 0;
	}
	/**
	 * Same orientation sum as the array overload, unboxing each coordinate.
	 */
	public static final boolean isClockwise(List<Double[]> ring) {
		double sum = 0.0;
		Double[] prev = null;
		Double[] cur = null;
		for (int i = 1; i < ring.size(); i++) {
			prev = null == cur ? ring.get(0) : cur;
			cur = ring.get(i);
			sum += (cur[0] - prev[0]) * (cur[1] + prev[1]);
		}
		return sum > 0;
	}

	/**
	 * Shoelace formula: each step adds x_i·y_{i+1} − y_i·x_{i+1}, and the final term closes the
	 * polygon from the last vertex back to the first. That term adds zero when the ring already
	 * repeats its first point. The result is signed and positive for counterclockwise rings.
	 * Example (0,0),(1,0),(1,1),(0,1): the terms 0, 1, 1 and closing 0 give 2 × 0.5 = 1.
	 */
	public static final double area(double[][] ring) {
		int i = 1;
		int length = ring.length;
		double sum = 0.0;
		double x = ring[0][0];
		double y = ring[0][1];
		double xs = x;
		double ys = y;
		for (i = 1; i < length; i++) {
			sum += x * ring[i][1] - y * ring[i][0];
			x = ring[i][0];
			y = ring[i][1];
		}
		return (sum + x * ys - y * xs) * 0.5;
	}

	/**
	 * List form of the same signed shoelace area.
	 */
	public static final double area(List<Double[]> ring) {
		int i = 1;
		int length = ring.size();
		double sum = 0.0;
		double x = ring.get(0)[0];
		double y = ring.get(0)[1];
		double xs = x;
		double ys = y;
		for (i = 1; i < length; i++) {
			sum += x * ring.get(i)[1] - y * ring.get(i)[0];
			x = ring.get(i)[0];
			y = ring.get(i)[1];
		}
		return (sum + x * ys - y * xs) * 0.5;
	}

	/**
	 * Grows an extent that starts at the first vertex. It returns null when getMinPoint and
	 * getMaxPoint compare equal, so callers must handle a null result.
	 */
	public static final Extent bbox(double[][] ring) {
		Extent bbox = new Extent(ring[0][0], ring[0][1], ring[0][0], ring[0][1]);
		int length = ring.length;
		for (int i = 1; i < length; i++) {
			if (bbox.xmin >= ring[i][0]) {
				bbox.xmin = ring[i][0];
			}
			if (bbox.xmax <= ring[i][0]) {
				bbox.xmax = ring[i][0];
			}
			if (bbox.ymin >= ring[i][1]) {
				bbox.ymin = ring[i][1];
			}
			if (bbox.ymax <= ring[i][1]) {
				bbox.ymax = ring[i][1];
			}
		}
		if (isPointEquals(bbox.getMinPoint(), bbox.getMaxPoint())) {
			return null;
		}
		return bbox;
	}

	/**
	 * Boxed-list version of the same extent scan and null rule.
	 */
	public static final Extent bbox(List<Double[]> ring) {
		Extent bbox = new Extent(ring.get(0)[0], ring.get(0)[1],
				ring.get(0)[0], ring.get(0)[1]);
		int length = ring.size();
		for (int i = 1; i < length; i++) {
			if (bbox.xmin >= ring.get(i)[0]) {
				bbox.xmin = ring.get(i)[0];
			}
			if (bbox.xmax <= ring.get(i)[0]) {
				bbox.xmax = ring.get(i)[0];
			}
			if (bbox.ymin >= ring.get(i)[1]) {
				bbox.ymin = ring.get(i)[1];
			}
			if (bbox.ymax <= ring.get(i)[1]) {
				bbox.ymax = ring.get(i)[1];
			}
		}
		if (isPointEquals(bbox.getMinPoint(), bbox.getMaxPoint())) {
			return null;
		}
		return bbox;
	}

	/**
	 * Returns the rectangle as a closed five-point ring: lower-left, lower-right, upper-right,
	 * upper-left, then lower-left again. This order is counterclockwise, so area gives a positive
	 * value for it.
	 */
	public static final double[][] bboxRingForArr(Extent bbox) {
		double west = bbox.xmin;
		double east = bbox.xmax;
		double north = bbox.ymax;
		double south = bbox.ymin;

		return new double[][] { { west, south }, { east, south },
				{ east, north }, { west, north }, { west, south } };
	}

	/**
	 * Same vertex order as bboxRingForArr; the first and last entries are the same lowLeft array
	 * object.
	 */
	public static final List<Double[]> bboxRing(Extent bbox) {
		double west = bbox.xmin;
		double east = bbox.xmax;
		double north = bbox.ymax;
		double south = bbox.ymin;

		Double[] lowLeft = new Double[] { west, south };
		Double[] topLeft = new Double[] { west, north };
		Double[] topRight = new Double[] { east, north };
		Double[] lowRight = new Double[] { east, south };
		return Lists.newArrayList(lowLeft, lowRight, topRight, topLeft, lowLeft);
	}

	/**
	 * The bounds are inclusive, so a point on an edge counts as inside.
	 */
	public static final boolean isPointInBBox(Extent bbox, double[] p) {
		return bbox.xmin <= p[0] && bbox.xmax >= p[0] && bbox.ymin <= p[1]
				&& bbox.ymax >= p[1];
	}

	/**
	 * Crossing-number test. The j/i pairs walk every edge, including the edge from last to first,
	 * and a point found on any edge returns true at once. Otherwise each edge with one end
	 * strictly above pt's y and the other not toggles the result when pt lies left of where that
	 * edge meets the horizontal line through pt. That straddle check guarantees yj ≠ yi, so the
	 * division is never by zero. Example: for the unit square and pt (0.5,0.5), only the edge at x
	 * = 1 crosses to the right, giving one toggle, so pt is inside.
	 */
	public static final boolean isPointInRing(double[][] ring, double[] pt) {
		boolean isInside = false;
		for (int i = 0, j = ring.length - 1; i < ring.length; j = i++) {
			double xi = ring[i][0], yi = ring[i][1];
			double xj = ring[j][0], yj = ring[j][1];
			// The determinant is zero only when pt is exactly collinear with the edge. The two
			// products are ≤ 0 only when pt lies within the edge's x range and y range.
			boolean onBoundary = (pt[1] * (xi - xj) + yi * (xj - pt[0]) + yj
					* (pt[0] - xi) == 0)
					&& ((xi - pt[0]) * (xj - pt[0]) <= 0)
					&& ((yi - pt[1]) * (yj - pt[1]) <= 0);
			if (onBoundary) {
				return true;
			}
			boolean intersect = ((yi > pt[1]) != (yj > pt[1]))
					&& (pt[0] < (xj - xi) * (pt[1] - yi) / (yj - yi) + xi);
			if (intersect) {
				isInside = !isInside;
			}
		}
		return isInside;
	}

	/**
	 * Boxed-list version of the same boundary test followed by the parity test.
	 */
	public static final boolean isPointInRing(List<Double[]> ring, double[] pt) {
		boolean isInside = false;
		for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
			double xi = ring.get(i)[0], yi = ring.get(i)[1];
			double xj = ring.get(j)[0], yj = ring.get(j)[1];
			boolean onBoundary = (pt[1] * (xi - xj) + yi * (xj - pt[0]) + yj
					* (pt[0] - xi) == 0)
					&& ((xi - pt[0]) * (xj - pt[0]) <= 0)
					&& ((yi - pt[1]) * (yj - pt[1]) <= 0);
			if (onBoundary) {
				return true;
			}
			boolean intersect = ((yi > pt[1]) != (yj > pt[1]))
					&& (pt[0] < (xj - xi) * (pt[1] - yi) / (yj - yi) + xi);
			if (intersect) {
				isInside = !isInside;
			}
		}
		return isInside;
	}

	/**
	 * Applies only the boundary check from isPointInRing, so points in the interior give false.
	 */
	public static final boolean isPointOnRing(double[][] ring, double[] pt) {
		for (int i = 0, j = ring.length - 1; i < ring.length; j = i++) {
			double xi = ring[i][0], yi = ring[i][1];
			double xj = ring[j][0], yj = ring[j][1];
			boolean onBoundary = (pt[1] * (xi - xj) + yi * (xj - pt[0]) + yj
					* (pt[0] - xi) == 0)
					&& ((xi - pt[0]) * (xj - pt[0]) <= 0)
					&& ((yi - pt[1]) * (yj - pt[1]) <= 0);
			if (onBoundary) {
				return true;
			}
		}
		return false;
	}

	public static final boolean isPointOnRing(List<Double[]> ring, double[] pt) {
		for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
			double xi = ring.get(i)[0], yi = ring.get(i)[1];
			double xj = ring.get(j)[0], yj = ring.get(j)[1];
			boolean onBoundary = (pt[1] * (xi - xj) + yi * (xj - pt[0]) + yj
					* (pt[0] - xi) == 0)
					&& ((xi - pt[0]) * (xj - pt[0]) <= 0)
					&& ((yi - pt[1]) * (yj - pt[1]) <= 0);
			if (onBoundary) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true when both s and e lie on one edge between consecutive vertices. Edges run from
	 * i to i+1 with no wrap back to the first vertex, so the ring must be closed for its last edge
	 * to be checked. Smooth uses this to keep border edges straight.
	 */
	public static final boolean isSegmentOnRing(double[][] ring, double[] s,
			double[] e) {
		int length = ring.length;
		for (int i = 0; i < length - 1; i++) {
			if (isPointOnLineSegment(ring[i], ring[i + 1], s)
					&& isPointOnLineSegment(ring[i], ring[i + 1], e)) {
				return true;
			}
		}
		return false;
	}

	public static final boolean isSegmentOnRing(List<Double[]> ring,
			double[] s, double[] e) {
		int length = ring.size();
		for (int i = 0; i < length - 1; i++) {
			if (isPointOnLineSegment(ArrayUtils.toPrimitive(ring.get(i)), ArrayUtils.toPrimitive(ring.get(i + 1)), s)
					&& isPointOnLineSegment(ArrayUtils.toPrimitive(ring.get(i)), ArrayUtils.toPrimitive(ring.get(i + 1)),
							e)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts only proper crossings from isSegmentIntersected, so a segment that touches the ring
	 * at a vertex or runs along an edge gives false.
	 */
	public static final boolean isSegmentRingIntersected(double[][] ring,
			double[] s, double[] e) {
		int length = ring.length;
		for (int i = 0; i < length - 1; i++) {
			if (isSegmentIntersected(ring[i], ring[i + 1], s, e)) {
				return true;
			}
		}
		return false;
	}

	public static final boolean isSegmentRingIntersected(List<Double[]> ring,
			double[] s, double[] e) {
		int length = ring.size();
		for (int i = 0; i < length - 1; i++) {
			if (isSegmentIntersected(ArrayUtils.toPrimitive(ring.get(i)), ArrayUtils.toPrimitive(ring.get(i + 1)), s, e)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks vertices only, each of which must lie inside or on outRing. An inRing whose vertices
	 * are all inside but whose edges leave a concave outRing still passes, and an empty inRing
	 * passes.
	 */
	public static final boolean isRingInOutRing(double[][] outRing,
			double[][] inRing) {
		int length = inRing.length;
		for (int i = 0; i < length; i++) {
			if (!isPointInRing(outRing, inRing[i])) {
				return false;
			}
		}
		return true;
	}

	public static final boolean isRingInOutRing(List<Double[]> outRing,
			List<Double[]> inRing) {
		int length = inRing.size();
		for (int i = 0; i < length; i++) {
			if (!isPointInRing(outRing, ArrayUtils.toPrimitive(inRing.get(i)))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Rings overlap when any edge of r1 properly crosses r2, or when either ring has all its
	 * vertices inside or on the other. Rings that only touch at a point, with neither inside the
	 * other, return false.
	 */
	public static final boolean isRingIntersected(double[][] r1, double[][] r2) {
		// 线段相交
		int length = r1.length;
		for (int i = 0; i < length - 1; i++) {
			if (isSegmentRingIntersected(r2, r1[i], r1[i + 1])) {
				return true;
			}
		}
		// 是否包含
		if (isRingInOutRing(r1, r2)) {
			return true;
		}
		if (isRingInOutRing(r2, r1)) {
			return true;
		}
		return false;
	}

	public static final boolean isRingIntersected(List<Double[]> r1, List<Double[]> r2) {
		// 线段相交
		int length = r1.size();
		for (int i = 0; i < length - 1; i++) {
			if (isSegmentRingIntersected(r2, ArrayUtils.toPrimitive(r1.get(i)), ArrayUtils.toPrimitive(r1.get(i + 1)))) {
				return true;
			}
		}
		// 是否包含
		if (isRingInOutRing(r1, r2)) {
			return true;
		}
		if (isRingInOutRing(r2, r1)) {
			return true;
		}
		return false;
	}

	/**
	 * Requires at least four points, closure by an exact repeat of the first point, and a second
	 * point that is not on the segment between the first and third. Later vertices are not checked
	 * for collinearity.
	 */
	public static final boolean isRing(double[][] ring) {
		if (ring.length < 4) {
			return false;
		}
		if (!isPointEquals(ring[0], ring[ring.length - 1])) {
			return false;
		}
		if (isPointOnLineSegment(ring[0], ring[2], ring[1])) { // 前三个点共线则不构成环
			return false;
		}
		return true;
	}

	public static final boolean isRing(List<Double[]> ring) {
		if (ring.size() < 4) {
			return false;
		}
		if (!isPointEquals(ArrayUtils.toPrimitive(ring.get(0)), ArrayUtils.toPrimitive(ring
				.get(ring.size() - 1)))) {
			return false;
		}
		if (isPointOnLineSegment(ArrayUtils.toPrimitive(ring.get(0)), ArrayUtils.toPrimitive(ring
				.get(2)), ArrayUtils.toPrimitive(ring.get(1)))) { // 前三个点共线则不构成环
			return false;
		}
		return true;
	}
}
