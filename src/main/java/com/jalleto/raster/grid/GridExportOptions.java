/*
 * Carries the settings of a sub-grid export: the start and end rows and columns, with both ends
 * included, the exported row and column counts, and the grid options before and after the export.
 * It is a plain holder with get/set pairs, and the setters check nothing. Whatever fills it must
 * keep the counts and bounds consistent.
 */
package com.jalleto.raster.grid;

/**
 * <p>网格导出选项：导出区间的起止行列号（含两端）、行列数，以及导出前后的网格信息</p>
 **/
public class GridExportOptions {
    /** 起始行 */
    protected int startRow;
    /** 结束行 */
    protected int endRow;
    /** 起始列 */
    protected int startCol;
    /** 结束列 */
    protected int endCol;
    /** 导出行数 */
    protected int rowLength;
    /** 导出列数 */
    protected int colLength;
    /** 原网格信息 */
    protected GridMetaOptions srcOptions;
    /** 导出网格信息 */
    protected GridMetaOptions destOptions;

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public int getEndRow() {
        return endRow;
    }

    public void setEndRow(int endRow) {
        this.endRow = endRow;
    }

    public int getStartCol() {
        return startCol;
    }

    public void setStartCol(int startCol) {
        this.startCol = startCol;
    }

    public int getEndCol() {
        return endCol;
    }

    public void setEndCol(int endCol) {
        this.endCol = endCol;
    }

    /**
     * Because both ends are included, this should equal endRow - startRow + 1. For example, rows 1
     * to 2 give 2. Nothing here enforces that.
     */
    public int getRowLength() {
        return rowLength;
    }

    public void setRowLength(int rowLength) {
        this.rowLength = rowLength;
    }

    /**
     * Likewise endCol - startCol + 1. For example, columns 1 to 3 give 3.
     */
    public int getColLength() {
        return colLength;
    }

    public void setColLength(int colLength) {
        this.colLength = colLength;
    }

    public GridMetaOptions getSrcOptions() {
        return srcOptions;
    }

    public void setSrcOptions(GridMetaOptions srcOptions) {
        this.srcOptions = srcOptions;
    }

    public GridMetaOptions getDestOptions() {
        return destOptions;
    }

    public void setDestOptions(GridMetaOptions destOptions) {
        this.destOptions = destOptions;
    }
}
