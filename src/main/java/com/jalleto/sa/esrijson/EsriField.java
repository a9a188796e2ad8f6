/*
 * Plain data holder for one field's name, type, alias and length; the class annotation makes
 * Jackson skip unknown JSON properties instead of failing on them.
 */
package com.jalleto.sa.esrijson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 导出完整标识Esri JSON字段的Java类，以简单将Esri JSON转换为Java类
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EsriField {
    public String name;                     ///< 字段名称
    public EsriFieldType type;              ///< 字段类型
    public String alias;                    ///< 字段别名
    public int length;                      ///< 字段长度
}
