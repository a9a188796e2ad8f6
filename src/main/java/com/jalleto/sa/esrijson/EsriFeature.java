/*
 * Holds one feature as a public attribute map plus an Esri geometry, and converts it to and from
 * JSON by handing off to static methods of EsriJsonFactory. toJson passes this object itself to
 * JsonFromFeature, and both fromJson overloads pass their input straight to FeatureFromJson, so
 * all parsing and writing rules live there.
 */
package com.jalleto.sa.esrijson;

import com.esri.core.geometry.Geometry;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class EsriFeature {
    public Map<String,Object>
                            attributes;                             ///< 属性
    public Geometry         geometry;                               ///< 几何

    /**
     * @brief   对象转json字符串
     */
    public String toJson() throws JsonGenerationException, JsonMappingException, IOException {
        return EsriJsonFactory.JsonFromFeature(this);
    }

    /**
     * @brief   json字符串转对象
     */
    static public EsriFeature fromJson(InputStream inputStream) throws JsonParseException, IOException {
        return EsriJsonFactory.FeatureFromJson(inputStream);
    }

    /**
     * Takes an existing Jackson parser instead of a raw stream, so the caller controls where the
     * parser reads from.
     */
    static public EsriFeature fromJson(JsonParser jsonParser) throws JsonParseException, IOException {
        return EsriJsonFactory.FeatureFromJson(jsonParser);
    }
}
