/*
 * Static facade over the Esri geometry library's GeometryEngine: every public method passes its
 * arguments unchanged to the library method of the same name and returns its result, so behavior,
 * exceptions and null handling are the library's. The methods fall into three groups: converting
 * geometries to and from Esri JSON, GeoJSON, Esri shape bytes and WKT; building new geometries by
 * overlay, buffering, clipping and cutting; and testing or measuring spatial relations. Most calls
 * take a SpatialReference, which the library uses for tolerance and units.
 */
package com.jalleto.sa.core;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.JsonReader;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.Proximity2DResult;
import com.esri.core.geometry.SpatialReference;
import com.fasterxml.jackson.core.JsonParser;

public class GeometryEngine {

    private com.esri.core.geometry.GeometryEngine ge = new com.esri.core.geometry.GeometryEngine();

    // ----------------------------
    // Codec(转码方法)
    // ----------------------------
    public static MapGeometry jsonToGeometry(JsonParser json) {
        // Reads Esri JSON from a Jackson parser; the returned MapGeometry carries both the
        // geometry and the spatial reference found in the JSON.
        return com.esri.core.geometry.GeometryEngine.jsonToGeometry(json);
    }

    public static MapGeometry jsonToGeometry(JsonReader json) {
        return com.esri.core.geometry.GeometryEngine.jsonToGeometry(json);
    }

    public static MapGeometry jsonToGeometry(String json) {
        // Same as the parser overload but takes the JSON text directly.
        return com.esri.core.geometry.GeometryEngine.jsonToGeometry(json);
    }

    public static String geometryToJson(int wkid, Geometry geometry) {
        // Writes Esri JSON with the given well-known id as its spatial reference, for example 4326
        // for WGS84.
        return com.esri.core.geometry.GeometryEngine.geometryToJson(wkid, geometry);
    }

    public static String geometryToJson(SpatialReference spatialReference,
                                        Geometry geometry) {
        return com.esri.core.geometry.GeometryEngine.geometryToJson(spatialReference, geometry);
    }

    public static String geometryToGeoJson(Geometry geometry) {
        return com.esri.core.geometry.GeometryEngine.geometryToGeoJson(geometry);
    }

    public static MapGeometry geoJsonToGeometry(String json,
                                                int importFlags,
                                                Geometry.Type type) {
        // importFlags selects GeoJSON import options and type names the expected geometry type;
        // the result again pairs geometry with spatial reference.
        return com.esri.core.geometry.GeometryEngine.geoJsonToGeometry(json, importFlags, type);
    }

    public static String geometryToGeoJson(int wkid, Geometry geometry) {
        return com.esri.core.geometry.GeometryEngine.geometryToGeoJson(wkid, geometry);
    }

    public static String geometryToGeoJson(SpatialReference spatialReference, Geometry geometry) {
        return com.esri.core.geometry.GeometryEngine.geometryToGeoJson(spatialReference, geometry);
    }

    public static Geometry geometryFromEsriShape(byte[] esriShapeBuffer, Geometry.Type geometryType) {
        // Decodes the binary Esri shape format into a geometry of the requested type.
        return com.esri.core.geometry.GeometryEngine.geometryFromEsriShape(esriShapeBuffer, geometryType);
    }

    public static byte[] geometryToEsriShape(Geometry geometry) {
        return com.esri.core.geometry.GeometryEngine.geometryToEsriShape(geometry);
    }

    public static Geometry geometryFromWkt(String wkt, int importFlags, Geometry.Type geometryType) {
        // importFlags here and exportFlags below are bit sets of the library's WKT options.
        return com.esri.core.geometry.GeometryEngine.geometryFromWkt(wkt, importFlags, geometryType);
    }

    public static String geometryToWkt(Geometry geometry, int exportFlags) {
        return com.esri.core.geometry.GeometryEngine.geometryToWkt(geometry, exportFlags);
    }

    // ----------------------------
    // Operation(几何操作方法)
    // ----------------------------
    public static Geometry union(Geometry[] geometries, SpatialReference spatialReference) {
        // Merges all geometries in the array into a single geometry.
        return com.esri.core.geometry.GeometryEngine.union(geometries, spatialReference);
    }

    public static Geometry difference(Geometry geometry1, Geometry substractor, SpatialReference spatialReference) {
        // Returns the part of geometry1 not covered by substractor, so the argument order matters.
        return com.esri.core.geometry.GeometryEngine.difference(geometry1, substractor, spatialReference);
    }

    public static Geometry symmetricDifference(Geometry leftGeometry, Geometry rightGeometry, SpatialReference spatialReference) {
        // Returns the parts that lie in exactly one of the two inputs.
        return com.esri.core.geometry.GeometryEngine.symmetricDifference(leftGeometry, rightGeometry, spatialReference);
    }

    // ----------------------------
    // Relation(几何图形空间关系方法)
    // ----------------------------
    public static boolean equals(Geometry geometry1, Geometry geometry2, SpatialReference spatialReference) {
        // The relation tests return true or false from how the two geometries' interiors and
        // boundaries meet, judged within the tolerance of the given spatial reference.
        return com.esri.core.geometry.GeometryEngine.equals(geometry1, geometry2, spatialReference);
    }

    public static boolean disjoint(Geometry geometry1, Geometry geometry2, SpatialReference spatialReference) {
        return com.esri.core.geometry.GeometryEngine.disjoint(geometry1, geometry2, spatialReference);
    }

    public static Geometry intersect(Geometry geometry1, Geometry intersector, SpatialReference spatialReference) {
        // Returns the shared part of geometry1 and intersector, which is empty when they do not
        // meet.
        return com.esri.core.geometry.GeometryEngine.intersect(geometry1, intersector, spatialReference);
    }

    public static boolean within(Geometry geometry1, Geometry geometry2, SpatialReference spatialReference) {
        // within(a, b) is true when a lies inside b; contains(a, b) is the same test with the
        // roles swapped.
        return com.esri.core.geometry.GeometryEngine.within(geometry1, geometry2, spatialReference);
    }

    public static boolean contains(Geometry geometry1, Geometry geometry2, SpatialReference spatialReference) {
        return com.esri.core.geometry.GeometryEngine.contains(geometry1, geometry2, spatialReference);
    }

    public static boolean crosses(Geometry geometry1, Geometry geometry2, SpatialReference spatialReference) {
        return com.esri.core.geometry.GeometryEngine.crosses(geometry1, geometry2, spatialReference);
    }

    public static boolean touches(Geometry geometry1, Geometry geometry2, SpatialReference spatialReference) {
        return com.esri.core.geometry.GeometryEngine.touches(geometry1, geometry2, spatialReference);
    }

    public static boolean overlaps(Geometry geometry1, Geometry geometry2, SpatialReference spatialReference) {
        return com.esri.core.geometry.GeometryEngine.overlaps(geometry1, geometry2, spatialReference);
    }

    public static boolean relate(Geometry geometry1, Geometry geometry2, SpatialReference spatialReference, String relation) {
        // relation is a DE-9IM pattern string such as "T*F**F***", matched against the interior,
        // boundary and exterior intersections of the two geometries.
        return com.esri.core.geometry.GeometryEngine.relate(geometry1, geometry2, spatialReference, relation);
    }

    public static double distance(Geometry geometry1, Geometry geometry2, SpatialReference spatialReference) {
        // Planar distance in the units of the coordinates, 0 when the geometries touch or overlap.
        return com.esri.core.geometry.GeometryEngine.distance(geometry1, geometry2, spatialReference);
    }

    public static Geometry clip(Geometry geometry, Envelope envelope, SpatialReference spatialReference) {
        // Keeps only the part of geometry inside the envelope.
        return com.esri.core.geometry.GeometryEngine.clip(geometry, envelope, spatialReference);
    }

    public static Geometry[] cut(Geometry cuttee, Polyline cutter, SpatialReference spatialReference) {
        // Splits cuttee along the polyline into several geometries.
        return com.esri.core.geometry.GeometryEngine.cut(cuttee, cutter, spatialReference);
    }

    public static Polygon[] buffer(Geometry[] geometries, SpatialReference spatialReference, double[] distances, boolean toUnionResults) {
        // distances is matched to geometries by position; when toUnionResults is true the buffers
        // are merged into one polygon.
        return com.esri.core.geometry.GeometryEngine.buffer(geometries, spatialReference, distances, toUnionResults);
    }

    public static Polygon buffer(Geometry geometry, SpatialReference spatialReference, double distance) {
        return com.esri.core.geometry.GeometryEngine.buffer(geometry, spatialReference, distance);
    }

    public static Geometry convexHull(Geometry geometry) {
        return com.esri.core.geometry.GeometryEngine.convexHull(geometry);
    }

    public static Geometry[] convexHull(Geometry[] geometries, boolean b_merge) {
        // When b_merge is true one hull covers all inputs; otherwise each input gets its own hull.
        return com.esri.core.geometry.GeometryEngine.convexHull(geometries, b_merge);
    }

    public static Proximity2DResult getNearestCoordinate(Geometry geometry, Point inputPoint, boolean bTestPolygonInterior) {
        // Finds the closest point on geometry to inputPoint; with bTestPolygonInterior true, a
        // point inside a polygon counts as distance 0.
        return com.esri.core.geometry.GeometryEngine.getNearestCoordinate(geometry, inputPoint, bTestPolygonInterior);
    }

    public static Proximity2DResult getNearestVertex(Geometry geometry, Point inputPoint) {
        // Like getNearestCoordinate, but only vertices of geometry are candidates.
        return com.esri.core.geometry.GeometryEngine.getNearestVertex(geometry, inputPoint);
    }

    public static Proximity2DResult[] getNearestVertices(Geometry geometry, Point inputPoint, double searchRadius, int maxVertexCountToReturn) {
        // Returns up to maxVertexCountToReturn vertices lying within searchRadius of inputPoint.
        return com.esri.core.geometry.GeometryEngine.getNearestVertices(geometry, inputPoint, searchRadius, maxVertexCountToReturn);
    }

    public static Geometry simplify(Geometry geometry, SpatialReference spatialReference) {
        // Rewrites the geometry into a topologically simple form so overlay and relation
        // operations give reliable results.
        return com.esri.core.geometry.GeometryEngine.simplify(geometry, spatialReference);
    }

    public static double geodesicDistanceOnWGS84(Point ptFrom, Point ptTo) {
        // Distance in meters along the WGS84 ellipsoid; the points are read as longitude and
        // latitude in degrees.
        return com.esri.core.geometry.GeometryEngine.geodesicDistanceOnWGS84(ptFrom, ptTo);
    }

}
