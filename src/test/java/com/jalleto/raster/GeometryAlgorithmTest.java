/*
 * Unit tests for GeometryAlgorithm and Smooth on small hand-built rings. Most use SQUARE, a 2 by 2
 * counterclockwise ring whose last point repeats its first. They pin down the area sign and
 * orientation, bounding boxes, point-in-ring and ring relations, segment crossing, removal of
 * repeated points, and ring smoothing with and without a border that must stay straight.
 */
package com.jalleto.raster;

import com.jalleto.raster.support.Extent;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class GeometryAlgorithmTest {

    static final double[][] SQUARE = {{0, 0}, {2, 0}, {2, 2}, {0, 2}, {0, 0}};

    @Test
    void areaSignFollowsOrientation() {
        double[][] clockwise = {{0, 0}, {0, 2}, {2, 2}, {2, 0}, {0, 0}};

        // The counterclockwise square gives +4 and the same corners in reverse order give -4, so
        // the sign of the area matches isClockwise.
        assertEquals(4.0, GeometryAlgorithm.area(SQUARE));
        assertEquals(-4.0, GeometryAlgorithm.area(clockwise));
        assertFalse(GeometryAlgorithm.isClockwise(SQUARE));
        assertTrue(GeometryAlgorithm.isClockwise(clockwise));
    }

    @Test
    void bboxTakesMinimaAndMaximaOfEachAxis() {
        Extent box = GeometryAlgorithm.bbox(new double[][]{{1, 5}, {2, 6}, {1, 5}});
        assertArrayEquals(new double[]{1, 5, 2, 6}, new double[]{box.xmin, box.ymin, box.xmax, box.ymax});

        // The list form takes boxed Double[] points and must give the same box as the array form.
        Extent listBox = GeometryAlgorithm.bbox(Arrays.asList(new Double[]{1.0, 5.0}, new Double[]{2.0, 6.0}, new Double[]{1.0, 5.0}));
        assertArrayEquals(new double[]{1, 5, 2, 6}, new double[]{listBox.xmin, listBox.ymin, listBox.xmax, listBox.ymax});
        // Points that all coincide are expected to give null, not a box of zero size.
        assertNull(GeometryAlgorithm.bbox(new double[][]{{3, 3}, {3, 3}}));
    }

    @Test
    void pointInClosedRingCountsTheClosingEdgeOnce() {
        List<Double[]> square = new ArrayList<>();
        for (double[] p : SQUARE) {
            square.add(new Double[]{p[0], p[1]});
        }
        // (-1,1) lies left of the square and (3,1) right of it, (1,1) lies inside, and (0,1) sits
        // on the closing edge from (0,2) back to (0,0), which is expected to count as inside.
        double[][] points = {{-1, 1}, {3, 1}, {1, 1}, {0, 1}};
        boolean[] inside = {false, false, true, true};
        for (int i = 0; i < points.length; i++) {
            assertEquals(inside[i], GeometryAlgorithm.isPointInRing(SQUARE, points[i]), Arrays.toString(points[i]));
            // The array and list overloads must agree on every point.
            assertEquals(inside[i], GeometryAlgorithm.isPointInRing(square, points[i]), Arrays.toString(points[i]));
        }

        double[][] leftTriangle = {{-3, 0}, {-1, 1}, {-3, 2}, {-3, 0}};
        // The triangle lies wholly left of the square, at x from -3 to -1, so it is neither inside
        // the square nor crossing it.
        assertFalse(GeometryAlgorithm.isRingInOutRing(SQUARE, leftTriangle));
        assertFalse(GeometryAlgorithm.isRingIntersected(SQUARE, leftTriangle));
        // This triangle starts at the centre (1,1) and reaches out to x = 3, so it crosses the
        // square's right edge.
        assertTrue(GeometryAlgorithm.isRingIntersected(SQUARE, new double[][]{{1, 1}, {3, 1}, {3, 3}, {1, 1}}));
    }

    @Test
    void segmentsIntersectOnlyWhenTheyProperlyCross() {
        // The two diagonals of the square cross at (1,1).
        assertTrue(GeometryAlgorithm.isSegmentIntersected(new double[]{0, 0}, new double[]{2, 2},
                new double[]{0, 2}, new double[]{2, 0}));
        // touching at an end point or lying apart is no crossing
        assertFalse(GeometryAlgorithm.isSegmentIntersected(new double[]{0, 0}, new double[]{1, 1},
                new double[]{1, 1}, new double[]{2, 0}));
        // Two parallel horizontal segments, 1 apart.
        assertFalse(GeometryAlgorithm.isSegmentIntersected(new double[]{0, 0}, new double[]{1, 0},
                new double[]{0, 1}, new double[]{1, 1}));
    }

    @Test
    void cleanLineDropsRepeatedPoints() {
        double[][] line = {{0, 0}, {0, 0}, {1, 0}, {1, 1}, {1, 1}};

        assertArrayEquals(new double[][]{{0, 0}, {1, 0}, {1, 1}}, GeometryAlgorithm.cleanLine(line));
        // Two equal points reduce to one point, not to an empty array.
        assertEquals(1, GeometryAlgorithm.cleanLine(new double[][]{{3, 3}, {3, 3}}).length);
    }

    @Test
    void smoothRingStartsAtSecondPointAndClosesOnIt() {
        // A null border means every edge may be curved.
        double[][] smooth = Smooth.smoothRing(SQUARE, null);

        assertArrayEquals(SQUARE[1], smooth[0]);
        assertArrayEquals(SQUARE[1], smooth[smooth.length - 1]);
        // every corner is kept and SMOOTH_POINT_NUM points lie between two corners
        assertEquals(1 + 4 * (Constant.SMOOTH_POINT_NUM + 1), smooth.length);
        // The corner (2,2) sits at index 1 + SMOOTH_POINT_NUM, right after the inner points of the
        // first side.
        assertArrayEquals(SQUARE[2], smooth[1 + Constant.SMOOTH_POINT_NUM]);
        // the curve bulges outward from the side between two corners
        assertTrue(smooth[1 + Constant.SMOOTH_POINT_NUM / 2][0] > 2);
    }

    @Test
    void smoothRingKeepsEdgesOnTheBorderStraight() {
        double[][] smooth = Smooth.smoothRing(SQUARE, SQUARE);

        // With the square itself as the border, every smoothed point stays on the square, so all
        // four sides are kept straight.
        for (double[] p : smooth) {
            assertTrue(GeometryAlgorithm.isPointOnRing(SQUARE, p));
        }
        double[][] tooShort = {{0, 0}, {1, 0}, {0, 0}};
        // A ring of only two distinct points plus its closing point comes back as the very same
        // array.
        assertSame(tooShort, Smooth.smoothRing(tooShort, null));
    }
}
