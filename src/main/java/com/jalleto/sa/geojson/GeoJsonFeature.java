/*
 * Holds one GeoJSON feature whose type defaults to "Feature" and whose geometry and properties
 * start null; toJson hands it to EsriGeoJsonFactory.jsonFromFeature, which writes the geometry
 * through GeometryGeoJsonSerializer.
 */
package com.jalleto.sa.geojson;

import com.esri.core.geometry.Geometry;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.Map;

public class GeoJsonFeature {
    public Geometry         geometry        = null;                                 ///< 几何
    public String           type            = "Feature";                            ///< 类型
    public Map<String,Object>
                            properties      = null;                                 ///< 属性

    /**
     * @brief 对象转json字符串
     */
    public String toJson() throws JsonProcessingException {
        return EsriGeoJsonFactory.jsonFromFeature(this);
    }
}
