/*
 * End-to-end tests for IsoBuild on small MICAPS grids parsed from strings. One grid is a 7 by 6
 * peak rising to 16; the others increase to the east. The tests check the Esri JSON layout
 * (geometry type, wkid, one feature per threshold with its value), closed or edge-ending paths,
 * interpolated positions, smoothing and clipping, Web Mercator output, and isobands nested as
 * polygons with holes.
 */
package com.jalleto.raster;

import com.esri.core.geometry.Envelope2D;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalleto.raster.grid.GridModelDouble;
import com.jalleto.raster.parse.MicapsParse;
import com.jalleto.raster.support.EsriFeatureProxy;
import com.jalleto.sa.project.SphericalMercator;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class IsoBuildTest {

    static final double[] THRESHOLDS = {4, 8, 12};

    /** a peak of 16 in the middle of x 100..106, y 30..35 */
    static GridModelDouble peak() {
        // The header gives a step of 1 in both x and y, x from 100 to 106, y from 30 to 35, 7
        // columns and 6 rows. The first data row is y = 30.
        return new MicapsParse().parse("peak\n2026 12 17 08 24 0\n1.0 1.0 100.0 106.0 30.0 35.0 7 6\n"
                + "1 2 3 3 3 2 1\n2 4 6 7 6 4 2\n3 6 12 15 12 6 3\n3 6 12 16 12 6 3\n2 4 6 7 6 4 2\n1 2 3 3 3 2 1\n");
    }

    static JsonNode json(String text) throws Exception {
        return new ObjectMapper().readTree(text);
    }

    @Test
    void isoLinesCloseAroundPeakOnePerThreshold() throws Exception {
        // The flags here mean no smoothing and output in degrees. The second argument is passed as
        // null throughout.
        JsonNode lines = json(new IsoBuild(peak()).isoLinesJson(THRESHOLDS, null, false, false));

        assertEquals("esriGeometryPolyline", lines.get("geometryType").asText());
        assertEquals(4326, lines.get("spatialReference").get("wkid").asInt());
        JsonNode features = lines.get("features");
        assertEquals(3, features.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(THRESHOLDS[i], features.get(i).get("attributes").get("value").asDouble());
            JsonNode path = features.get(i).get("geometry").get("paths").get(0);
            // The first and last points are equal, so each line around the peak is a closed path.
            assertEquals(path.get(0), path.get(path.size() - 1));
        }
        // the 4 line crosses x = 102 between y 30 (3) and 31 (6) a third of the way up
        JsonNode first = features.get(0).get("geometry").get("paths").get(0);
        // The level 4 sits (4 - 3) / (6 - 3) = 1/3 of the way from y 30 to 31. The JSON shows it
        // rounded to seven decimals.
        assertTrue(first.toString().contains("[102,30.3333333]"), first.toString());
    }

    @Test
    void smoothedIsoLinesGainPointsAndStayInsideTheGrid() {
        List<EsriFeatureProxy> plain = new IsoBuild(peak()).isoLines(THRESHOLDS, null, false, false);
        // Setting the third argument to true turns on smoothing and leaves the number of features
        // unchanged.
        List<EsriFeatureProxy> smooth = new IsoBuild(peak()).isoLines(THRESHOLDS, null, true, false);

        assertEquals(plain.size(), smooth.size());
        Polyline before = (Polyline) plain.get(0).getGeometry().getGeometry();
        Polyline after = (Polyline) smooth.get(0).getGeometry().getGeometry();
        // Smoothing inserts points between the original vertices, so more than twice as many
        // points are expected.
        assertTrue(after.getPointCount() > 2 * before.getPointCount());
        Envelope2D extent = new Envelope2D();
        after.queryEnvelope2D(extent);
        // The smoothed line must stay inside the grid extent, x 100 to 106 and y 30 to 35.
        assertTrue(extent.xmin >= 100 && extent.xmax <= 106 && extent.ymin >= 30 && extent.ymax <= 35);
    }

    @Test
    void webMercatorLinesAreInMetres() throws Exception {
        // Setting the fourth argument to true switches the output to Web Mercator, which is
        // written as wkid 102100.
        JsonNode lines = json(new IsoBuild(peak()).isoLinesJson(THRESHOLDS, null, false, true));

        assertEquals(102100, lines.get("spatialReference").get("wkid").asInt());
        JsonNode point = lines.get("features").get(0).get("geometry").get("paths").get(0).get(0);
        // The first path starts at x = 101, projected to metres. Latitude 0 is passed because only
        // the projected x is compared, with a tolerance of 0.01.
        assertEquals(SphericalMercator.project(101, 0)[0], point.get(0).asDouble(), 0.01);
    }

    @Test
    void isoLinesEndOnTheGridEdge() throws Exception {
        // Every row is 1 3 5 7 9 across x 100 to 104, so the value rises by 2 per column and each
        // level gives a vertical line.
        GridModelDouble slope = new MicapsParse().parse("slope\n2026 12 17 08 24 0\n1.0 1.0 100.0 104.0 30.0 33.0 5 4\n"
                + "1 3 5 7 9\n1 3 5 7 9\n1 3 5 7 9\n1 3 5 7 9\n");
        JsonNode features = json(new IsoBuild(slope).isoLinesJson(new double[]{2, 4, 6}, null, false, false)).get("features");

        assertEquals(3, features.size());
        // The level 2 lies halfway between 1 at x = 100 and 3 at x = 101, so x = 100.5. The path
        // runs from y = 33 down to y = 30, ending on both edges of the grid.
        assertEquals("[[[100.5,33],[100.5,32],[100.5,31],[100.5,30]]]", features.get(0).get("geometry").get("paths").toString());
        // The third feature keeps the level 6, which lies between 5 and 7.
        assertEquals(6.0, features.get(2).get("attributes").get("value").asDouble());
        // smoothed lines leave the grid and are clipped back to it, keeping their spatial reference
        JsonNode smooth = json(new IsoBuild(slope).isoLinesJson(new double[]{2, 4, 6}, null, true, false));
        assertEquals(3, smooth.get("features").size());
        assertEquals(4326, smooth.get("spatialReference").get("wkid").asInt());
        // the clip cuts the lines and adds no piece of the grid's border
        for (JsonNode feature : smooth.get("features")) {
            for (JsonNode path : feature.get("geometry").get("paths")) {
                for (int i = 1; i < path.size(); i++) {
                    double y0 = path.get(i - 1).get(1).asDouble(), y1 = path.get(i).get(1).asDouble();
                    // A step along y = 30 or y = 33 with equal end y values would be a piece of
                    // the grid's top or bottom border.
                    assertFalse(y0 == y1 && (y0 == 30 || y0 == 33), path.toString());
                }
            }
        }

        // a level on a node value lands next to that node also where the spacing is 100
        GridModelDouble wide = new MicapsParse().parse("wide\n2026 12 17 08 24 0\n100 100 0 400 0 300 5 4\n"
                + "1 3 5 7 9\n1 3 5 7 9\n1 3 5 7 9\n1 3 5 7 9\n");
        JsonNode onNode = json(new IsoBuild(wide).isoLinesJson(new double[]{5}, null, false, false)).get("features");
        // Column 2 holds 5 at x = 200, and the expected 199.5 puts the line just toward x = 100,
        // where the neighbouring node holds 3.
        assertEquals(199.5, onNode.get(0).get("geometry").get("paths").get(0).get(0).get(0).asDouble(), 0.01);
    }

    @Test
    void isoBandsNestInnerBandAsHole() throws Exception {
        IsoBuild build = new IsoBuild(peak());
        List<EsriFeatureProxy> bands = build.isoBands(THRESHOLDS, null, false, false);

        // The bands come from the highest down. The top band's upper value is 17, although the
        // grid maximum is 16.
        assertEquals(3, bands.size());
        double[][] ranges = {{12, 17}, {8, 12}, {4, 8}};
        for (int i = 0; i < 3; i++) {
            assertEquals(ranges[i][0], bands.get(i).getDoubleAttribute("lowerValue"));
            assertEquals(ranges[i][1], bands.get(i).getDoubleAttribute("upperValue"));
        }
        // the 8..12 band is the ring at 8 with the ring at 12 cut out
        Polygon middle = (Polygon) bands.get(1).getGeometry().getGeometry();
        Polygon inner = (Polygon) bands.get(0).getGeometry().getGeometry();
        // One ring is the outer edge at 8 and the other is the hole at 12.
        assertEquals(2, middle.getPathCount());
        // The hole's signed area is the negative of the inner band's area, so the hole runs the
        // other way round.
        assertEquals(inner.calculateArea2D(), -middle.calculateRingArea2D(1), 1e-6);
        // The band's area is the outer ring's area minus the hole.
        assertEquals(middle.calculateRingArea2D(0) - inner.calculateArea2D(), middle.calculateArea2D(), 1e-6);

        JsonNode json = json(build.isoBandsJson(THRESHOLDS, null, true, false));
        assertEquals("esriGeometryPolygon", json.get("geometryType").asText());
        assertEquals(3, json.get("features").size());
        // An empty feature list is expected to serialize to the text null.
        assertEquals("null", build.iso2Json(new ArrayList<>()));
    }
}
