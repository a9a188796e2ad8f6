package com.jalleto.sa.esrijson;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.jalleto.sa.esrijson.serializer.GeometryJsonDeserializer;
import com.jalleto.sa.esrijson.serializer.GeometryJsonSerializer;
import com.jalleto.sa.esrijson.serializer.GeometryTypeJsonSerializer;
import com.jalleto.sa.esrijson.serializer.SpatialReferenceJsonSerializer;

import java.io.IOException;
import java.io.InputStream;

public class EsriJsonFactory {
    private static final ObjectMapper jsonObjectMapper;

    static {
        jsonObjectMapper = new ObjectMapper();
        // Geometries, geometry types and spatial references are written and read as Esri JSON
        // instead of bean properties.
        SimpleModule module = new SimpleModule("EsriJsonModule", new Version(1,0,0,null, "jalleto", "isotool"));
        module.addSerializer(Geometry.Type.class, new GeometryTypeJsonSerializer());
        module.addSerializer(Geometry.class, new GeometryJsonSerializer());
        module.addSerializer(SpatialReference.class, new SpatialReferenceJsonSerializer());
        module.addDeserializer(Geometry.class, new GeometryJsonDeserializer());
        jsonObjectMapper.registerModule(module);
    }

    /**
     * @brief                   从要素集合生成json字符串
     * @param  featureClass     输入的要素集合
     * @return                  字符串
     * @exception               JsonProcessingException
     */
    public static String JsonFromFeatureClass(EsriFeatureClass featureClass) throws JsonProcessingException {
        return jsonObjectMapper.writeValueAsString(featureClass);
    }

    /**
     * @brief                   从要素生成json字符串
     * @param  feature          输入的要素
     * @return                  字符串
     * @exception               JsonProcessingException
     */
    public static String JsonFromFeature(EsriFeature feature) throws JsonProcessingException {
        return jsonObjectMapper.writeValueAsString(feature);
    }

    /**
     * @brief                   从json输入流生成要素
     * @param  inputStream      json输入流
     * @return                  要素
     * @exception               IOException
     */
    public static EsriFeature FeatureFromJson(InputStream inputStream) throws IOException {
        return jsonObjectMapper.readValue(inputStream, EsriFeature.class);
    }

    /**
     * @brief                   从json解析器生成要素
     * @param  jsonParser       json解析器
     * @return                  要素
     * @exception               IOException
     */
    public static EsriFeature FeatureFromJson(JsonParser jsonParser) throws IOException {
        return jsonObjectMapper.readValue(jsonParser, EsriFeature.class);
    }
}
