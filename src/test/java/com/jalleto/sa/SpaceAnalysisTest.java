/*
 * Covers the spatial-analysis helpers. It checks JSON writing and reading for EsriFeature and
 * GeoJSON collections, the spherical Mercator and Lambert projections and their inverses, and
 * EsriFactory's projection, polygon building and coordinate rounding. It also checks union and
 * containment through GeometryEngine, the typed attribute getters of Feature and the index
 * handling of FeatureSet. line() supplies the shared two-point polyline, and xy reads one of its
 * vertices for array comparisons.
 */
package com.jalleto.sa;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.MultiPoint;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;
import com.fasterxml.jackson.core.JsonFactory;
import com.jalleto.raster.RasterException;
import com.jalleto.raster.support.EsriFactory;
import com.jalleto.sa.core.Feature;
import com.jalleto.sa.core.FeatureSet;
import com.jalleto.sa.core.GeometryEngine;
import com.jalleto.sa.esrijson.EsriFeature;
import com.jalleto.sa.geojson.GeoJsonFeature;
import com.jalleto.sa.geojson.GeoJsonFeatureCollection;
import com.jalleto.sa.project.LambertProject;
import com.jalleto.sa.project.SphericalMercator;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import static org.junit.jupiter.api.Assertions.*;

class SpaceAnalysisTest {

    /**
     * Fractional coordinates 101.5 and 31.25 appear in the JSON next to the whole numbers 100 and
     * 30, which print without a decimal point.
     */
    static Polyline line() {
        return EsriFactory.createPolyline(new double[][]{{100, 30}, {101.5, 31.25}});
    }

    static double[] xy(Polyline line, int index) {
        return new double[]{line.getPoint(index).getX(), line.getPoint(index).getY()};
    }

    @Test
    void esriFeatureJsonReadsBackWhatItWrote() throws Exception {
        EsriFeature feature = new EsriFeature();
        feature.attributes = new HashMap<>();
        feature.attributes.put("value", 4.0);
        feature.geometry = line();
        String json = feature.toJson();
        // The double attribute keeps its 4.0, while whole coordinates are written as integers.
        assertEquals("{\"attributes\":{\"value\":4.0},\"geometry\":{\"paths\":[[[100,30],[101.5,31.25]]]}}", json);

        EsriFeature fromStream = EsriFeature.fromJson(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        assertEquals(4.0, fromStream.attributes.get("value"));
        assertTrue(fromStream.geometry instanceof Polyline);
        assertEquals(json, fromStream.toJson());
        // Reading from a byte stream and reading from a Jackson parser must both give back the
        // same text.
        assertEquals(json, EsriFeature.fromJson(new JsonFactory().createParser(json)).toJson());
    }

    @Test
    void geoJsonCollectionWritesGeometryAndProperties() throws Exception {
        GeoJsonFeature feature = new GeoJsonFeature();
        feature.geometry = line();
        feature.properties = new HashMap<>();
        feature.properties.put("value", 8);
        GeoJsonFeatureCollection collection = new GeoJsonFeatureCollection();
        collection.features = new GeoJsonFeature[]{feature};

        String json = collection.toJson();
        // Only the start and end are pinned: geometry comes before type in each feature, and the
        // integer property prints as 8.
        assertTrue(json.startsWith("{\"type\":\"FeatureCollection\",\"features\":[{\"geometry\":{\"type\":\"LineString\","
                + "\"coordinates\":[[100,30],[101.5,31.25]]"), json);
        assertTrue(json.endsWith("\"type\":\"Feature\",\"properties\":{\"value\":8}}]}"), json);
    }

    @Test
    void projectionsGoThereAndBack() {
        double[] xy = SphericalMercator.project(180, 0);
        // 20037508.342789244 is pi times 6378137, the half-width of the spherical Mercator plane;
        // turning it back yields -180, not 180.
        assertEquals(20037508.342789244, xy[0], 1e-6);
        assertArrayEquals(new double[]{-180, 0}, SphericalMercator.unProject(xy[0], xy[1]), 1e-9);
        SphericalMercator mercator = new SphericalMercator();
        assertArrayEquals(new double[]{120, 45}, mercator.unproject(mercator.project(new double[]{120, 45})), 1e-9);
        // A one-number array projects to an empty array.
        assertEquals(0, mercator.project(new double[]{1}).length);

        LambertProject lambert = new LambertProject();
        // The expectation places the Lambert origin at longitude 100, latitude 33.40001.
        assertArrayEquals(new double[]{0, 0}, lambert.project(new double[]{100, 33.40001}), 1e-6);
        assertArrayEquals(new double[]{116.4, 39.9}, lambert.unproject(lambert.project(new double[]{116.4, 39.9})), 1e-9);
    }

    @Test
    void esriFactoryProjectsGeometryWithAndWithoutIProject() {
        Polyline line = line();
        // With true the projected geometry is a copy, and line keeps its degrees, as the next
        // check shows.
        Polyline mercator = (Polyline) EsriFactory.project(line, true);
        assertArrayEquals(SphericalMercator.project(101.5, 31.25), xy(mercator, 1), 1e-6);
        assertArrayEquals(new double[]{100, 30}, xy(line, 0));

        LambertProject lambert = new LambertProject();
        Polyline projected = (Polyline) EsriFactory.project(lambert, line, true);
        assertArrayEquals(lambert.project(new double[]{100, 30}), xy(projected, 0), 1e-6);

        // without a copy both ways change the geometry in place
        assertSame(line, EsriFactory.project(lambert, line, false));
        assertSame(line, EsriFactory.unproject(lambert, line, false));
        assertArrayEquals(new double[]{101.5, 31.25}, xy(line, 1), 1e-6);
        // Spherical Mercator there and back in place returns the vertex to within 1e-6.
        EsriFactory.unproject(EsriFactory.project(line, false), false);
        assertArrayEquals(new double[]{101.5, 31.25}, xy(line, 1), 1e-6);

        MultiPoint points = new MultiPoint();
        points.add(1, 1);
        // A MultiPoint is expected to be refused by the Mercator projection.
        assertThrows(RasterException.class, () -> EsriFactory.project(points, false));
    }

    @Test
    void esriFactoryBuildsPolygonFromEnvelopeAndTruncates() {
        Polygon rectangle = EsriFactory.createPolygon(EsriFactory.createEnvelope(0, 0, 2, 3));
        // The 2 by 3 envelope gives one ring of area 6.
        assertEquals(6.0, rectangle.calculateArea2D());
        assertEquals(1, rectangle.getPathCount());

        // With two digits, 1.23456 gives 1.23 and -7.891 gives -7.89.
        Point p = EsriFactory.truncate(new Point(1.23456, -7.891), 2);
        assertEquals(1.23, p.getX());
        assertEquals(-7.89, p.getY());
        Polyline rounded = EsriFactory.truncate(EsriFactory.createPolyline(new double[][]{{0.004, 1.006}, {2, 3}}), 2);
        // The 1.006 to 1.01 case shows rounding to nearest, not cutting digits off.
        assertArrayEquals(new double[]{0.0, 1.01}, xy(rounded, 0));
        // An Envelope passed as a Geometry is rejected.
        assertThrows(RasterException.class, () -> EsriFactory.truncate((Geometry) new Envelope(0, 0, 1, 1), 2));
    }

    @Test
    void geometryEngineUnionsOverlappingSquares() {
        Polygon a = EsriFactory.createPolygon(EsriFactory.createEnvelope(0, 0, 2, 2));
        Polygon b = EsriFactory.createPolygon(EsriFactory.createEnvelope(1, 0, 3, 2));

        Geometry union = GeometryEngine.union(new Geometry[]{a, b}, SpatialReference.create(4326));
        // The two squares have area 4 each and overlap in a 1 by 2 strip: 4 + 4 - 2 = 6.
        assertEquals(6.0, union.calculateArea2D(), 1e-9);
        assertTrue(GeometryEngine.contains(union, b, SpatialReference.create(4326)));
    }

    @Test
    void featureAttributesAreReadOnlyAsTheirOwnType() {
        Feature feature = new Feature(line());
        // A Feature built from a geometry gets spatial reference 4326.
        assertEquals(4326, feature.getSpatialReference().getID());
        feature.addAttribute("count", 3);

        assertEquals(3, feature.getIntegerAttribute("count"));
        // The getters do not convert between number types: an Integer read as Long is null, while
        // the string getter gives "3".
        assertNull(feature.getLongAttribute("count"));
        assertEquals("3", feature.getStringAttribute("count"));
        assertNull(feature.getDoubleAttribute("missing"));

        FeatureSet set = new FeatureSet().add(feature).add(null).add(-5, new Feature()).add(99, new Feature(line()));
        // Four adds leave three entries. The -5 index puts the feature without geometry first and
        // shifts feature to index 1, and reading past the end returns null instead of throwing.
        assertEquals(3, set.size());
        assertNull(set.get(0).getGeometry());
        assertSame(feature, set.get(1));
        assertNull(set.get(3));
    }
}
