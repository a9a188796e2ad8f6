package com.jalleto.sa.esrijson.serializer;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class GeometryJsonDeserializer extends JsonDeserializer<Geometry> {
    @Override
    public Geometry deserialize(JsonParser jsonParser, DeserializationContext context) throws IOException {
        // The geometry object is read whole and handed to the Esri JSON reader, which tells the
        // type from its keys (x/y, points, paths or rings).
        return GeometryEngine.jsonToGeometry(context.readTree(jsonParser).toString()).getGeometry();
    }
}
