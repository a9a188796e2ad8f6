/*
 * Holds one geometry with its spatial reference and an optional attribute map. The map is created
 * lazily by the add and get calls, and the typed getters read through getAttribute and return null
 * rather than converting values of another type.
 */
package com.jalleto.sa.core;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;

import java.util.HashMap;
import java.util.Map;

public class Feature {

    private Geometry geometry = null;
    private SpatialReference spatialReference = null;
    private Map<String, Object> attributes = null;

    /**
     * Leaves geometry, spatial reference and attributes all null.
     */
    public Feature() {

    }

    public Feature(Geometry geometry) {
        this.geometry = geometry;
        // 默认使用 WGS84 坐标系
        this.spatialReference = SpatialReference.create(4326);
    }

    /**
     * Unlike the one-argument constructor, a null spatialReference is kept as null.
     */
    public Feature(Geometry geometry, SpatialReference spatialReference) {
        this.geometry = geometry;
        this.spatialReference = spatialReference;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    /**
     * Null until an attribute has been added or read.
     */
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    private void preparedAttributes() {
        if (null == getAttributes()) {
            this.attributes = new HashMap<String, Object>();
        }
    }

    public void addAttribute(String key, Object val) {
        preparedAttributes();
        getAttributes().put(key, val);
    }

    public void addAttributes(Map<String, Object> attributes) {
        preparedAttributes();
        getAttributes().putAll(attributes);
    }

    /**
     * Reading creates an empty map when none exists, so getAttributes is non-null after any
     * lookup.
     */
    public Object getAttribute(String key) {
        if (null == getAttributes()) { this.attributes = new HashMap<String, Object>(); }
        return getAttributes().get(key);
    }

    public Integer getIntegerAttribute(String key) {
        Object val = getAttribute(key);
        if (null == val) return null;

        if (val instanceof Integer) {
            return (Integer) val;
        }
        return null;
    }

    public Long getLongAttribute(String key) {
        Object val = getAttribute(key);
        if (null == val) return null;

        if (val instanceof Long) {
            return (Long) val;
        }
        return null;
    }

    /**
     * Only an actual Float is returned; a Double 1.5 stored under the key gives null here, as does
     * a missing key.
     */
    public Float getFloatAttribute(String key) {
        Object val = getAttribute(key);
        if (null == val) return null;

        if (val instanceof Float) {
            return (Float) val;
        }
        return null;
    }

    public Double getDoubleAttribute(String key) {
        Object val = getAttribute(key);
        if (null == val) return null;

        if (val instanceof Double) {
            return (Double) val;
        }
        return null;
    }

    /**
     * Non-String values come back through toString, so a Long 7 gives "7"; only a missing key
     * gives null.
     */
    public String getStringAttribute(String key) {
        Object val = getAttribute(key);
        if (null == val) return null;

        if (val instanceof String) {
            return (String) val;
        }
        return val.toString();
    }

}
