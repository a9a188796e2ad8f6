/*
 * Writes a geometry type enum as a JSON string by prefixing its string form with "esriGeometry";
 * for example, a type whose string form is Polygon is written as "esriGeometryPolygon".
 */
package com.jalleto.sa.esrijson.serializer;

import com.esri.core.geometry.Geometry;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class GeometryTypeJsonSerializer extends JsonSerializer<Geometry.Type> {
    @Override
    public void serialize(Geometry.Type geometryType, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException, JsonProcessingException {
        jsonGenerator.writeString( "esriGeometry" + geometryType );
    }
}
