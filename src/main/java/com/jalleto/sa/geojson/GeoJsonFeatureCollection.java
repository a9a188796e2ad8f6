/*
 * Holds a GeoJSON feature collection whose type defaults to "FeatureCollection" and whose features
 * start as an empty array rather than null, so a fresh instance serializes with an empty features
 * list.
 */
package com.jalleto.sa.geojson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GeoJsonFeatureCollection {
    public String           type = "FeatureCollection";         ///< 类型
    public GeoJsonFeature[] features = new GeoJsonFeature[0];   ///< 要素

    /**
     * @brief 对象转json字符串
     */
    public String toJson() throws JsonProcessingException {
        return EsriGeoJsonFactory.jsonFromFeatureCollection(this);
    }
}
