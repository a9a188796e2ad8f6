/*
 * Lists the field types as enum constants, so Jackson binds a JSON type string to the constant
 * with exactly that name.
 */
package com.jalleto.sa.esrijson;

/**
 * Esri JSON 字段类型
 */
public enum EsriFieldType {
    esriFieldTypeSmallInteger,
    esriFieldTypeInteger,
    esriFieldTypeSingle,
    esriFieldTypeDouble,
    esriFieldTypeString,
    esriFieldTypeDate,
    esriFieldTypeOID,
    esriFieldTypeGeometry,
    esriFieldTypeBlob,
    esriFieldTypeRaster,
    esriFieldTypeGUID,
    esriFieldTypeGlobalID,
    esriFieldTypeXML
}
