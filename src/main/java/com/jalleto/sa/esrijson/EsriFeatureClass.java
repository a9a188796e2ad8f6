/*
 * A feature collection laid out as an Esri JSON feature set. toJson hands the whole object to
 * EsriJsonFactory, whose Jackson mapper writes the geometry type, the spatial reference and each
 * feature's geometry through the Esri serializers registered there.
 */
package com.jalleto.sa.esrijson;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.Map;

/**
 * Esri JSON 要素集合
 */
public class EsriFeatureClass {
    /**
     * Maps each field name to its display alias.
     */
    public Map<String,String>
                            fieldAliases;                           ///< 字段别名
    public Geometry.Type    geometryType;                           ///< 几何类型
    public SpatialReference spatialReference;                       ///< 空间参考
    public EsriField[]      fields;                                 ///< 字段
    public EsriFeature[]    features;                               ///< 要素

    /**
     * @brief   对象转json字符串
     */
    public String toJson() throws JsonProcessingException {
        return EsriJsonFactory.JsonFromFeatureClass(this);
    }
}
