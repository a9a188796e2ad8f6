/*
 * Carries a stream parse result: the grid meta, the number of bytes read and the size of exported
 * data, each with a plain getter and setter and no other logic.
 */
package com.jalleto.raster.parse;

import com.jalleto.raster.grid.GridMeta;

/**
 * <p>流解析的结果，包括网格信息和读取的字节大小</p>
 **/
public class StreamParseResult {
    /**
     * 网格信息
     */
    GridMeta meta;
    /**
     * 已读取的字节数
     */
    int readSize;
    /**
     * 导出数据的大小
     */
    int exportSize;

    public GridMeta getMeta() {
        return meta;
    }

    public void setMeta(GridMeta meta) {
        this.meta = meta;
    }

    public int getReadSize() {
        return readSize;
    }

    public void setReadSize(int readSize) {
        this.readSize = readSize;
    }

    public int getExportSize() {
        return exportSize;
    }

    public void setExportSize(int exportSize) {
        this.exportSize = exportSize;
    }

}
