/*
 * A Jackson serializer, registered by EsriJsonFactory, that writes a spatial reference as an
 * object holding only its well-known ID.
 */
package com.jalleto.sa.esrijson.serializer;

import com.esri.core.geometry.SpatialReference;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class SpatialReferenceJsonSerializer extends JsonSerializer<SpatialReference> {
    @Override
    public void serialize(SpatialReference spatialReference, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // Written by its well-known ID alone, e.g. {"wkid":4326}.
        jsonGenerator.writeStartObject();
        // IsoBuildTest reads this field back as 4326 for output in degrees and 102100 for Web
        // Mercator output.
        jsonGenerator.writeNumberField("wkid", spatialReference.getID());
        jsonGenerator.writeEndObject();
    }
}
