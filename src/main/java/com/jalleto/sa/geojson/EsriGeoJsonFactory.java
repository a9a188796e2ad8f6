/*
 * Serializes GeoJSON features and feature collections to JSON strings through a single static
 * Jackson ObjectMapper, built once when the class loads. The mapper carries a module that sends
 * Geometry values to GeometryGeoJsonSerializer, so geometry fields come out as GeoJSON geometry
 * objects, while all other public fields follow Jackson's default bean rules.
 */
package com.jalleto.sa.geojson;

import com.esri.core.geometry.Geometry;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.jalleto.sa.geojson.serializer.GeometryGeoJsonSerializer;

public class EsriGeoJsonFactory {
    private static final ObjectMapper jsonObjectMapper;
    private static final JsonFactory jsonFactory;

    static {
        jsonFactory = new JsonFactory();
        jsonObjectMapper = new ObjectMapper();
        // The name and version only label the module; the serializer registered next is what
        // actually changes the output.
        SimpleModule module = new SimpleModule("EsriGeoJsonModule", new Version(1,0,0,null, "jalleto", "isotool"));
        module.addSerializer(Geometry.class, new GeometryGeoJsonSerializer());
        jsonObjectMapper.registerModule(module);
    }

    /**
     * @brief                   从要素集合生成json字符串
     * @param  featureSet       输入的要素集合
     * @return                  字符串
     * @exception               JsonProcessingException
     */
    public static String jsonFromFeatureCollection(GeoJsonFeatureCollection featureSet) throws JsonProcessingException {

        // The collection's public fields become its type and features keys, and each feature in
        // the array is written by this same mapper, so its geometry gets the custom serializer
        // too.
        return jsonObjectMapper.writeValueAsString(featureSet);
    }

    /**
     * @brief                   从要素生成json字符串
     * @param  feature          输入的要素
     * @return                  字符串
     * @exception               JsonProcessingException
     */
    public static String jsonFromFeature(GeoJsonFeature feature) throws JsonProcessingException {

        return jsonObjectMapper.writeValueAsString(feature);
    }
}
