/*
 * Writes an Esri geometry as a GeoJSON geometry object: it wraps the geometry as an OGC geometry
 * with no spatial reference, then inserts that object's GeoJSON text into the output unchanged.
 */
package com.jalleto.sa.geojson.serializer;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.ogc.OGCGeometry;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class GeometryGeoJsonSerializer extends JsonSerializer<Geometry> {

    @Override
    public void serialize(Geometry geometry, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
            throws IOException, JsonProcessingException {
        OGCGeometry ogcGeo =  OGCGeometry.createFromEsriGeometry(geometry, null);
        // asGeoJson already returns JSON text, so writeRawValue embeds it as an object;
        // writeString would quote it as a string.
        jsonGenerator.writeRawValue(ogcGeo.asGeoJson());
    }
}
