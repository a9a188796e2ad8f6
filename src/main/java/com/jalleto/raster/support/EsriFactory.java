/*
 * Static helpers around the Esri geometry library. They build points, polylines, polygons,
 * envelopes, MapGeometry wrappers and EsriFeatureProxy features from nested coordinate arrays, and
 * read paths back into arrays or bracketed strings. Other helpers round every vertex to a number
 * of decimal places, and move geometries between map coordinates and a projected system, either
 * through a supplied IProject or through SphericalMercator. Every per-vertex rewrite goes through
 * the private PointCursor, which reads one vertex at a time and writes its changed x and y back in
 * place. Geometry-level overloads pick a typed overload from getType and throw RasterException for
 * any type they do not handle.
 */
package com.jalleto.raster.support;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.MultiPath;
import com.esri.core.geometry.MultiPoint;
import com.esri.core.geometry.MultiVertexGeometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Point2D;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;
import com.jalleto.raster.RasterException;
import com.jalleto.sa.project.IProject;
import com.jalleto.sa.project.SphericalMercator;

import java.util.Map;

public class EsriFactory {

    /**
     * Spatial reference for well-known ID 4326; createWebMercator below does the same for 102100.
     */
    public static SpatialReference createWGS84() {
        return SpatialReference.create(4326);
    }

    public static SpatialReference createWebMercator() {
        return SpatialReference.create(102100);
    }

    /**
     * Forward, index-based cursor over a geometry's vertices, where update writes a changed vertex
     * back at the position last returned by next.
     */
    private static interface ICursor<T> {
        int size();
        boolean hasNext();
        T next();
        void update(T p);
    }

    /**
     * next fills the single shared point field and returns that same instance on every call, so a
     * caller must finish with one vertex, and call update if it changed it, before asking for the
     * next one.
     */
    private static class PointCursor implements ICursor<Point> {

        private MultiVertexGeometry geometry = null;
        private int count = 0;
        /**
         * Starts at -1 so the first next lands on vertex 0; with count=3, hasNext is true at index
         * -1, 0 and 1 and false at 2.
         */
        private int index = -1;
        private Point point = null;
        private Point2D point2D = null;

        public PointCursor(final MultiVertexGeometry geometry) {
            this.geometry = geometry;
            count = this.geometry.getPointCount();
            // Built with the geometry's own vertex description, so getPointByVal can fill every
            // attribute the geometry carries, not only x and y.
            point = new Point(geometry.getDescription());
            point2D = new Point2D();
        }

        @Override
        public int size() {
            return count;
        }

        @Override
        public boolean hasNext() {
            return index<count-1;
        }

        @Override
        public Point next() {
            ++index;
            // Past the last vertex the index still advances before the RasterException is thrown.
            if (index<count) {
                geometry.getPointByVal(index,point);
                return point;
            }
            throw new RasterException("has no more element");
        }

        /**
         * Writes to the current index, so it is meant to follow a next call; only x and y are
         * copied back, through the reused point2D buffer.
         */
        @Override
        public void update(Point p) {
            p.getXY(point2D);
            geometry.setXY(index,point2D);
        }
    }

    /**
     * Rounds x and y to precision decimal places as Math.round(v*factor)/factor. A NaN factor
     * means it must be computed here as 10^precision. For example, precision 2 gives factor 100,
     * so x=1.23456 becomes round(123.456)=123, then 1.23. A negative precision rounds to tens or
     * more: precision -1 turns 123 into 120.
     */
    private static void truncatePoint(Point p,int precision,double factor) {
        if (Double.isNaN(factor)) factor = Math.pow(10,precision);
        double x = Math.round(p.getX()*factor) / factor;
        double y = Math.round(p.getY()*factor) / factor;
        p.setX(x);
        p.setY(y);
    }

    /**
     * Computes the factor once for the whole geometry, then reads, rounds and writes back each
     * vertex in index order; g itself is changed.
     */
    private static void truncateMultiVertex(MultiVertexGeometry g,int precision) {
        double factor = Math.pow(10,precision);
        PointCursor cursor = new PointCursor(g);
        Point p = null;
        while (cursor.hasNext()) {
            p = cursor.next();
            truncatePoint(p,precision,factor);
            cursor.update(p);
        }
    }

    /**
     * Each typed truncate overload changes its argument in place and returns that same instance.
     */
    public static Polygon truncate(Polygon polygon, int precision) {
        truncateMultiVertex(polygon,precision);
        return polygon;
    }

    public static Polyline truncate(Polyline polyline, int precision) {
        truncateMultiVertex(polyline,precision);
        return polyline;
    }

    public static MultiPoint truncate(MultiPoint multiPoint, int precision) {
        truncateMultiVertex(multiPoint,precision);
        return multiPoint;
    }

    public static Point truncate(Point point, int precision) {
        truncatePoint(point,precision,Double.NaN);
        return point;
    }

    /**
     * Dispatches on the runtime type to the overloads above; an Envelope or any other type gets a
     * RasterException.
     */
    public static Geometry truncate(Geometry geometry, int precision) {
        Geometry.Type type = geometry.getType();
        if (type == Geometry.Type.MultiPoint) return truncate((MultiPoint)geometry,precision);
        if (type == Geometry.Type.Polyline) return truncate((Polyline)geometry,precision);
        if (type == Geometry.Type.Polygon) return truncate((Polygon)geometry,precision);
        if (type == Geometry.Type.Point) return truncate((Point)geometry,precision);
        throw new RasterException("not support geometry type");
    }

    /**
     * Starts a new path at the first coordinate pair and draws lines to each later pair. Only
     * indices 0 and 1 of each pair are read. The path needs at least one point, and a single pair
     * yields a path holding only its start.
     */
    private static void addPoly(MultiPath poly,double[][] path) {
        double[] p = path[0];
        poly.startPath(p[0],p[1]);
        for(int i=1,L=path.length;i<L;i++) {
            p = path[i];
            poly.lineTo(p[0],p[1]);
        }
    }

    /**
     * Each inner array becomes its own path on the same MultiPath, in array order.
     */
    private static void addPolys(MultiPath poly,double[][][] paths) {
        double[][] path = null;
        for (int i=0,L=paths.length;i<L;i++) {
            path = paths[i];
            addPoly(poly,path);
        }
    }

    /**
     * Reads only the first two entries of the array, as x and y.
     */
    public static Point createPoint(double[] coordinate) {
        Point p = new Point();
        p.setXY(coordinate[0],coordinate[1]);
        return p;
    }

    public static Polyline createPolyline(Envelope envelope) {
        Geometry geometry = envelope.getBoundary();
        // Only a polyline boundary is returned. Any other boundary gives a new
        // empty polyline and a warning.
        if (Geometry.GeometryType.Polyline == geometry.getType().value()) {
            return (Polyline)geometry;
        } else {
            Log.warn("polyline form envelope is empty");
            return new Polyline();
        }
    }

    /**
     * Copies every ring of the polygon in as a polyline path; the false flag leaves each path's
     * vertex order unreversed. An empty polygon yields an empty polyline and a warning.
     */
    public static Polyline createPolyline(Polygon polygon) {
        Polyline polyline = new Polyline();
        if (polygon.isEmpty()) {
            Log.warn("polyline from polygon is empty");
            return polyline;
        }
        polyline.add(polygon,false);
        return polyline;
    }

    public static Polyline createPolyline(double[][] path) {
        Polyline polyline = new Polyline();
        addPoly(polyline,path);
        return polyline;
    }

    public static Polyline createPolyline(double[][][] paths) {
        Polyline polyline = new Polyline();
        addPolys(polyline,paths);
        return polyline;
    }

    /**
     * Copies one path into a new polyline. validate rejects an index not below the path count; the
     * copy then takes getPathSize vertices from getPathStart on. For example, with paths of 3 and
     * 4 vertices and pathIndex 1, it copies vertices 3 through 6.
     */
    public static Polyline createPolyline(Polyline polyline,int pathIndex) {
        validate(polyline,pathIndex);
        Polyline newPolyline = new Polyline();
        int startIndex = polyline.getPathStart(pathIndex);
        int count = polyline.getPathSize(pathIndex);
        Point p = new Point();
        polyline.getPoint(startIndex,p);
        newPolyline.startPath(p);
        for (int i=startIndex+1;i<startIndex+count;i++) {
            polyline.getPoint(i,p);
            newPolyline.lineTo(p);
        }
        return newPolyline;
    }

    /**
     * Adds every polyline path unreversed, then closeAllPaths turns each path into a closed ring.
     */
    public static Polygon createPolygon(Polyline polyline) {
        Polygon polygon = new Polygon();
        if (polyline.isEmpty()) {
            Log.warn("polygon from envelope is empty");
            return polygon;
        }
        polygon.add(polyline,false);
        polygon.closeAllPaths();
        return polygon;
    }

    /**
     * When the envelope's boundary comes back as a polyline, it is turned into a polygon through
     * createPolygon(Polyline); otherwise the empty polygon made first is returned with a warning.
     */
    public static Polygon createPolygon(Envelope envelope) {
        Polygon polygon = new Polygon();
        Geometry geometry = envelope.getBoundary();
        if (Geometry.GeometryType.Polyline == geometry.getType().value()) {
            return createPolygon((Polyline) geometry);
        } else {
            Log.warn("polygon from envelope is empty");
            return polygon;
        }
    }

    /**
     * The coordinate pairs go in as one path through addPoly, with no closing step in this method.
     */
    public static Polygon createPolygon(double[][] ring) {
        Polygon polygon = new Polygon();
        addPoly(polygon,ring);
        return polygon;
    }

    public static Polygon createPolygon(double[][][] rings) {
        Polygon polygon = new Polygon();
        addPolys(polygon,rings);
        return polygon;
    }

    /**
     * Same copy as the path overload of createPolyline, but it builds a polygon from ring
     * pathIndex.
     */
    public static Polygon createPolygon(Polygon polygon,int pathIndex) {
        validate(polygon,pathIndex);
        Polygon newPolygon = new Polygon();
        int startIndex = polygon.getPathStart(pathIndex);
        int count = polygon.getPathSize(pathIndex);
        Point p = new Point();
        polygon.getPoint(startIndex,p);
        newPolygon.startPath(p);
        for (int i=startIndex+1;i<startIndex+count;i++) {
            polygon.getPoint(i,p);
            newPolygon.lineTo(p);
        }
        return newPolygon;
    }

    public static Envelope createEnvelope(double xmin, double ymin, double xmax, double ymax) {
        Envelope envelope = new Envelope();
        envelope.setCoords(xmin,ymin,xmax,ymax);
        return envelope;
    }

    // 创建mapGeometry
    public static MapGeometry createMapGeometry(Geometry geometry, SpatialReference sr) {
        return new MapGeometry(geometry,sr);
    }

    /**
     * Same as the overload above, with the spatial reference built from the integer wkid.
     */
    public static MapGeometry createMapGeometry(Geometry geometry, int wkid) {
        return new MapGeometry(geometry,SpatialReference.create(wkid));
    }

    /**
     * The WidthPath, WidthPaths, WidthRing, WidthRings and WidthPoint helpers each build the
     * geometry from arrays through the matching create method, then wrap it with the spatial
     * reference for wkid.
     */
    public static MapGeometry createMapGeometryWidthPath(double[][] path,int wkid) {
        return createMapGeometry(createPolyline(path),SpatialReference.create(wkid));
    }

    public static MapGeometry createMapGeometryWidthPaths(double[][][] paths,int wkid) {
        return createMapGeometry(createPolyline(paths),SpatialReference.create(wkid));
    }

    public static MapGeometry createMapGeometryWidthRing(double[][] ring,int wkid) {
        return createMapGeometry(createPolygon(ring),SpatialReference.create(wkid));
    }

    public static MapGeometry createMapGeometryWidthRings(double[][][] rings,int wkid) {
        return createMapGeometry(createPolygon(rings),SpatialReference.create(wkid));
    }

    public static MapGeometry createMapGeometryWidthPoint(double[] coordinate,int wkid) {
        return createMapGeometry(createPoint(coordinate),SpatialReference.create(wkid));
    }


    // 创建ifeature
    public static EsriFeatureProxy createFeature(MapGeometry mapGeometry,Map<String, Object> attributes) {
        // The attribute map is passed to the proxy as given.
        return new EsriFeatureProxy(mapGeometry,attributes);
    }

    public static EsriFeatureProxy createFeature(Geometry geometry, SpatialReference sr, Map<String, Object> attributes) {
        return createFeature(createMapGeometry(geometry,sr),attributes);
    }

    public static EsriFeatureProxy createFeature(Geometry geometry, int wkid, Map<String, Object> attributes) {
        return createFeature(createMapGeometry(geometry,wkid),attributes);
    }

    /**
     * Chains array to geometry to MapGeometry to feature, so a bad path fails the same way as in
     * addPoly.
     */
    public static EsriFeatureProxy createFeatureWidthPath(double[][] path, int wkid, Map<String, Object> attributes) {
        return createFeature(createMapGeometryWidthPath(path,wkid),attributes);
    }

    public static EsriFeatureProxy createFeatureWidthPaths(double[][][] paths, int wkid, Map<String, Object> attributes) {
        return createFeature(createMapGeometryWidthPaths(paths,wkid),attributes);
    }

    public static EsriFeatureProxy createFeatureWidthRing(double[][] ring, int wkid, Map<String, Object> attributes) {
        return createFeature(createMapGeometryWidthRing(ring,wkid),attributes);
    }

    public static EsriFeatureProxy createFeatureWidthRings(double[][][] rings, int wkid, Map<String, Object> attributes) {
        return createFeature(createMapGeometryWidthRings(rings,wkid),attributes);
    }

    // MultiPath线和面转geojson
    //单环
    private static double[][] toPath(MultiPath poly,int index,boolean reverse) {
        // Copies the vertices of path index into new two-element arrays. Forward order reads from
        // getPathStart upward, and reverse order reads from getPathEnd-1 downward. For example, a
        // path starting at vertex 4 with size 3 reads 4, 5, 6 forward or 6, 5, 4 reversed.
        validate(poly,index);
        int size = poly.getPathSize(index);
        int pathEndIndex = poly.getPathEnd(index);
        int pathStartIndex = poly.getPathStart(index);
        int pathArrIndex = 0;
        Point p = null;
        double[][] path = null;
        path = new double[size][];
        if (reverse) {
            int i = pathEndIndex - 1;
            while(pathArrIndex < size) {
                p = poly.getPoint(i);
                path[pathArrIndex++] = new double[]{p.getX(),p.getY()};
                --i;
            }
        } else {
            int i = pathStartIndex;
            while(pathArrIndex < size) {
                p = poly.getPoint(i);
                path[pathArrIndex++] = new double[]{p.getX(),p.getY()};
                ++i;
            }
        }
        return path;
    }

    private static double[][][] toPaths(MultiPath poly,boolean reverse) {
        // One array entry per path, each built by toPath with the same reverse flag.
        int count = poly.getPathCount();
        double[][][] paths = new double[count][][];
        for (int i=0;i<count;i++) paths[i] = toPath(poly,i,reverse);
        return paths;
    }

    // 线
    public static double[][] toPath(Polyline polyline,boolean reverse) {
        return toPath(polyline,0,reverse);
    }

    public static double[][] toPath(Polyline polyline) {
        return toPath(polyline,0,false);
    }

    public static double[][][] toPaths(Polyline polyline,boolean reverse) {
        return toPaths((MultiPath)polyline,reverse);
    }

    public static double[][][] toPaths(Polyline polyline) {
        return toPaths((MultiPath)polyline,false);
    }

    // 面
    public static double[][] toRing(Polygon polygon,boolean reverse) {
        return toPath(polygon,0,reverse);
    }

    public static double[][] toRing(Polygon polygon) {
        return toPath(polygon,0,false);
    }

    public static double[][][] toRings(Polygon polygon,boolean reverse) {
        return toPaths(polygon,reverse);
    }

    public static double[][][] toRings(Polygon polygon) {
        return toPaths(polygon,false);
    }


    // 地图投影->mercator投影
    public static Geometry project(IProject project, Geometry geometry, boolean isClone) {
        if (isClone) geometry = geometry.copy();
        if (geometry.isEmpty()) return geometry;
        Geometry.Type type = geometry.getType();
        if (Geometry.Type.Point == type) return project(project,(Point)geometry,false);
        if (Geometry.Type.Polyline == type) return project(project,(Polyline)geometry,false);
        if (Geometry.Type.Polygon == type) return project(project,(Polygon)geometry,false);
        throw new RasterException("not support geometry type");
    }

    /**
     * Same dispatch as above, but each vertex goes through SphericalMercator.project instead of a
     * supplied IProject.
     */
    public static Geometry project(Geometry geometry, boolean isClone) {
        if (isClone) geometry = geometry.copy();
        if (geometry.isEmpty()) return geometry;
        Geometry.Type type = geometry.getType();
        if (Geometry.Type.Point == type) return project((Point)geometry,false);
        if (Geometry.Type.Polyline == type) return project((Polyline)geometry,false);
        if (Geometry.Type.Polygon == type) return project((Polygon)geometry,false);
        throw new RasterException("not support geometry type");
    }

    /**
     * The typed project and unproject overloads change their argument in place unless isClone is
     * true, and return whichever instance they changed.
     */
    public static Point project(IProject project, Point p, boolean isClone) {
        if (isClone) p = (Point) p.copy();
        projectPoint(project,p);
        return p;
    }

    public static Point project(Point p, boolean isClone) {
        if (isClone) p = (Point) p.copy();
        projectPoint(p);
        return p;
    }

    public static Polyline project(IProject project, Polyline polyline, boolean isClone) {
        if (isClone) polyline = (Polyline) polyline.copy();
        projectMultiVertex(project,polyline);
        return polyline;
    }

    public static Polyline project(Polyline polyline, boolean isClone) {
        if (isClone) polyline = (Polyline) polyline.copy();
        projectMultiVertex(polyline);
        return polyline;
    }

    public static Polygon project(IProject project, Polygon polygon, boolean isClone) {
        if (isClone) polygon = (Polygon) polygon.copy();
        projectMultiVertex(project,polygon);
        return polygon;
    }

    public static Polygon project(Polygon polygon, boolean isClone) {
        if (isClone) polygon = (Polygon) polygon.copy();
        projectMultiVertex(polygon);
        return polygon;
    }

    // mercator投影->地图投影
    public static Geometry unproject(IProject project, Geometry geometry, boolean isClone) {
        // The reverse direction of project: the same copy, empty-check and dispatch rules, but
        // each vertex goes through IProject.unproject.
        if (isClone) geometry = geometry.copy();
        if (geometry.isEmpty()) return geometry;
        Geometry.Type type = geometry.getType();
        if (Geometry.Type.Point == type) return unproject(project,(Point)geometry,false);
        if (Geometry.Type.Polyline == type) return unproject(project,(Polyline)geometry,false);
        if (Geometry.Type.Polygon == type) return unproject(project,(Polygon)geometry,false);
        throw new RasterException("not support geometry type");
    }

    /**
     * Same as above, using SphericalMercator.unProject.
     */
    public static Geometry unproject(Geometry geometry, boolean isClone) {
        if (isClone) geometry = geometry.copy();
        if (geometry.isEmpty()) return geometry;
        Geometry.Type type = geometry.getType();
        if (Geometry.Type.Point == type) return unproject((Point)geometry,false);
        if (Geometry.Type.Polyline == type) return unproject((Polyline)geometry,false);
        if (Geometry.Type.Polygon == type) return unproject((Polygon)geometry,false);
        throw new RasterException("not support geometry type");
    }

    public static Point unproject(IProject project, Point p, boolean isClone) {
        if (isClone) p = (Point) p.copy();
        unprojectPoint(project,p);
        return p;
    }

    public static Point unproject(Point p, boolean isClone) {
        if (isClone) p = (Point) p.copy();
        unprojectPoint(p);
        return p;
    }

    public static Polyline unproject(IProject project, Polyline polyline, boolean isClone) {
        if (isClone) polyline = (Polyline) polyline.copy();
        unprojectMultiVertex(project,polyline);
        return polyline;
    }

    public static Polyline unproject(Polyline polyline, boolean isClone) {
        if (isClone) polyline = (Polyline) polyline.copy();
        unprojectMultiVertex(polyline);
        return polyline;
    }

    public static Polygon unproject(IProject project, Polygon polygon, boolean isClone) {
        if (isClone) polygon = (Polygon) polygon.copy();
        unprojectMultiVertex(project,polygon);
        return polygon;
    }

    public static Polygon unproject(Polygon polygon, boolean isClone) {
        if (isClone) polygon = (Polygon) polygon.copy();
        unprojectMultiVertex(polygon);
        return polygon;
    }


    /**
     * Hands [x, y] to the projection and keeps entries 0 and 1 of the result as the new x and y;
     * other vertex attributes are not touched.
     */
    private static void projectPoint(IProject project, Point p) {
        double[] pp = project.project(new double[]{p.getX(),p.getY()});
        p.setXY(pp[0],pp[1]);
    }

    private static void projectPoint(Point p) {
        double[] pp = SphericalMercator.project(p.getX(),p.getY());
        p.setXY(pp[0],pp[1]);
    }

    /**
     * Rewrites every vertex in place through the cursor; update must come right after each next
     * because the cursor reuses one Point.
     */
    private static void projectMultiVertex(IProject project, MultiVertexGeometry mvg) {
        PointCursor cursor = new PointCursor(mvg);
        Point p = null;
        double[] pp = null;
        while (cursor.hasNext()) {
            p = cursor.next();
            pp = project.project(new double[]{p.getX(),p.getY()});
            p.setXY(pp[0],pp[1]);
            cursor.update(p);
        }
    }

    /**
     * Same loop as above, with SphericalMercator.project in place of the supplied projection.
     */
    private static void projectMultiVertex(MultiVertexGeometry mvg) {
        PointCursor cursor = new PointCursor(mvg);
        Point p = null;
        double[] pp = null;
        while (cursor.hasNext()) {
            p = cursor.next();
            pp = SphericalMercator.project(p.getX(),p.getY());
            p.setXY(pp[0],pp[1]);
            cursor.update(p);
        }
    }


    private static void unprojectPoint(IProject project, Point p) {
        double[] pp = project.unproject(new double[]{p.getX(),p.getY()});
        p.setXY(pp[0],pp[1]);
    }

    private static void unprojectPoint(Point p) {
        double[] pp = SphericalMercator.unProject(p.getX(),p.getY());
        p.setXY(pp[0],pp[1]);
    }

    /**
     * Same cursor loop, sending each vertex through IProject.unproject.
     */
    private static void unprojectMultiVertex(IProject project, MultiVertexGeometry mvg) {
        PointCursor cursor = new PointCursor(mvg);
        Point p = null;
        double[] pp = null;
        while (cursor.hasNext()) {
            p = cursor.next();
            pp = project.unproject(new double[]{p.getX(),p.getY()});
            p.setXY(pp[0],pp[1]);
            cursor.update(p);
        }
    }

    private static void unprojectMultiVertex(MultiVertexGeometry mvg) {
        PointCursor cursor = new PointCursor(mvg);
        Point p = null;
        double[] pp = null;
        while (cursor.hasNext()) {
            p = cursor.next();
            pp = SphericalMercator.unProject(p.getX(),p.getY());
            p.setXY(pp[0],pp[1]);
            cursor.update(p);
        }
    }


    /**
     * Throws only when index is at or above the path count.
     */
    private static void validate(MultiPath poly,int index) {
        int count = poly.getPathCount();
        if (index >= count) throw new RasterException("current index is bigger than max index");
    }
    // toString
    private static String toString(MultiPath poly,int index) {
        validate(poly,index);
        int pathStartIndex = poly.getPathStart(index);
        int size = poly.getPathSize(index);
        Point p = null;
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i=pathStartIndex;i<pathStartIndex+size;i++) {
            p = poly.getPoint(i);
            sb.append("[").append(p.getX()).append(",").append(p.getY()).append("]");
            if (i!=pathStartIndex+size-1) sb.append(",");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Wraps the per-path strings in one more bracket, separated by commas; a geometry with no
     * paths gives [].
     */
    private static String toString(MultiPath poly) {
        int count = poly.getPathCount();
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i=0;i<count;i++) {
            sb.append(toString(poly,i));
            if(i!=count-1) sb.append(",");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Unlike the rest of the class, this method and the next one are instance methods, so they
     * need an EsriFactory object to call.
     */
    public String toString(Polyline polyline) {
        return toString((MultiPath) polyline);
    }

    public String toString(Polygon polygon) {
        return toString((MultiPath) polygon);
    }
}
