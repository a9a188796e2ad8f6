/*
 * Wraps an EsriFeature together with the MapGeometry it was built from, so callers can read and
 * edit attributes without touching the feature's public fields. Setting a geometry stores the
 * MapGeometry here and copies its inner Geometry into the feature, so the two stay in step.
 * Attribute calls create the map on first use, and the typed getters all read through
 * getAttribute.
 */
package com.jalleto.raster.support;

import com.esri.core.geometry.MapGeometry;
import com.jalleto.sa.esrijson.EsriFeature;

import java.util.HashMap;
import java.util.Map;

/*
 * EsriFeature代理类
 * 便于对象操作
 */
public class EsriFeatureProxy {

    private EsriFeature esriFeature = null;

    private MapGeometry geometry = null;

    public EsriFeatureProxy() {
        this.esriFeature = new EsriFeature();
        this.geometry = null;
    }

    /**
     * The feature's attribute map is the given map itself, so later edits through this proxy are
     * visible to the caller; geometry must not be null.
     */
    public EsriFeatureProxy(MapGeometry geometry, Map<String, Object> attributes) {
        this.geometry = geometry;
        esriFeature = new EsriFeature();
        esriFeature.geometry = this.geometry.getGeometry();
        esriFeature.attributes = attributes;
    }

    public EsriFeature getProxyed() {
        return esriFeature;
    }

    /**
     * geometry must be non-null, because its inner Geometry is copied into the wrapped feature
     * straight away.
     */
    public void setGeometry(MapGeometry geometry) {
        this.geometry = geometry;
        esriFeature.geometry = this.geometry.getGeometry();
    }

    public MapGeometry getGeometry() {
        return geometry;
    }

    public void addAttribute(String key, Object val) {
        if (null == esriFeature) esriFeature = new EsriFeature();
        if (null == esriFeature.attributes) esriFeature.attributes = new HashMap<String, Object>();
        esriFeature.attributes.put(key, val);
    }

    public void addAttributes(Map<String, Object> attributes) {
        if (null == esriFeature) esriFeature = new EsriFeature();
        if (null == esriFeature.attributes) esriFeature.attributes = new HashMap<String, Object>();
        esriFeature.attributes.putAll(attributes);
    }

    public Object getAttribute(String key) {
        if (null == esriFeature) esriFeature = new EsriFeature();
        if (null == esriFeature.attributes) esriFeature.attributes = new HashMap<String, Object>();
        return esriFeature.attributes.get(key);
    }

    /**
     * Returns null when the key is missing or the value has any other type; nothing is converted,
     * so a stored Long 5 gives null here.
     */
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

    public Double getDoubleAttribute(String key) {
        Object val = getAttribute(key);
        if (null == val) return null;
        if (val instanceof Double) {
            return (Double) val;
        }
        return null;
    }

    /**
     * Unlike the numeric getters, a non-String value is turned into text, so an Integer 5 comes
     * back as "5".
     */
    public String getStringAttribute(String key) {
        Object val = getAttribute(key);
        if (null == val) return null;
        if (val instanceof String) {
            return (String) val;
        }
        return val.toString();
    }

    /**
     * Null until an attribute has been added or read, unless the two-argument constructor was
     * given a map.
     */
    public Map<String, Object> getAttributes() {
        return esriFeature.attributes;
    }

}
