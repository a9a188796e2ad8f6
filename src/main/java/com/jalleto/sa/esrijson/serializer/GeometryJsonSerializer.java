package com.jalleto.sa.esrijson.serializer;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class GeometryJsonSerializer extends JsonSerializer<Geometry> {
    @Override
    public void serialize(Geometry geometry, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // Esri JSON without a spatial reference, e.g. {"paths":[[[1,2],[3,4]]]}: the feature class
        // carries it once for all features.
        jsonGenerator.writeRawValue(GeometryEngine.geometryToJson((SpatialReference) null, geometry));
    }
}
