/*
 * Holds a row-by-col grid of PointValueDouble objects and keeps a running min and max of their
 * value field. Each cell starts as a separate filler object from emptyPoint, built with
 * Constant.NO_DATA_VAL, so a fresh grid is fully empty without holding nulls. setData filters
 * out-of-range and no-data input and widens the bounds. export and padData create new grids and
 * route every copied cell through it, so empty source cells are never carried over.
 */
package com.jalleto.raster.grid;

import com.jalleto.raster.Constant;
import com.jalleto.raster.support.PointValueDouble;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

/**
 * PointValueDouble类型值网格数据
 */
public class GridDataPointValueDouble implements IGridData<PointValueDouble> {

    private int row;
    private int col;
    /**
     * Bounds track only value. An empty grid reports min Infinity and max -Infinity.
     */
    private double min = Double.POSITIVE_INFINITY;
    private double max = Double.NEGATIVE_INFINITY;
    private PointValueDouble[][] data = null;

    public GridDataPointValueDouble(int row, int col) {
        this.row = row;
        this.col = col;
        this.data = emptyData(this.row, this.col);
    }

    /**
     * Returns the backing array itself; writes made through it take effect but bypass bound
     * tracking.
     */
    public PointValueDouble[][] getData() {
        return data;
    }

    @Override
    public boolean isNoDataValue(PointValueDouble point) {
        // The null check guards the field read, so null and a NO_DATA_VAL value both count as
        // empty.
        return null == point || point.value == Constant.NO_DATA_VAL;
    }

    @Override
    public PointValueDouble getData(int row, int col) {
        if(row < 0 || row >= this.row || col < 0 || col >= this.col)
            return null;
        return data[row][col];
    }

    @Override
    public void setData(int row, int col, PointValueDouble data) {
        if(row < 0 || row >= this.row || col < 0 || col >= this.col)
            return;
        // Empty input is ignored, so this method cannot clear a cell, and a no-data value never
        // reaches min or max.
        if(isNoDataValue(data))
            return;
        this.data[row][col] = data;
        // Bounds can only grow: if the cell holding the max is later overwritten with a smaller
        // value, max stays where it was. Writing values 1.5 then -2 leaves min -2 and max 1.5.
        if(data.value <= min)
            min = data.value;
        if(data.value >= max)
            max = data.value;
    }

    @Override
    public int getRow() {
        return row;
    }

    @Override
    public int getCol() {
        return col;
    }

    /**
     * 获取网格中的最小值
     * @return 网格中的最小值
     */
    public double getMin() {
        return min;
    }

    /**
     * 获取网格中的最大值
     * @return 网格中的最大值
     */
    public double getMax() {
        return max;
    }

    /**
     * 插值获取网格中数据
     * @return 网格中数据
     */
    public double getInterpolateData(int row, int col) {
        throw new NotImplementedException();
    }

    /**
     * emptyData calls this once per cell, so every empty cell holds a distinct object rather than
     * a shared instance.
     */
    public PointValueDouble emptyPoint() {
        return new PointValueDouble(0.0, 0.0, Constant.NO_DATA_VAL);
    }

    /**
     * 将二维数组转换成一维数组输出
     * @return 一维数组
     */
    public PointValueDouble[] flatData() {
        // The flat array is row-major: cell (r,c) goes to r*getCol()+c, so in a 4x3 grid, cell
        // (2,1) goes to index 7.
        PointValueDouble[] flatRes = new PointValueDouble[getRow() * getCol()];
        this.forEach((row, col, data, grid) -> {
            flatRes[row * getCol() + col] = data;
            return null;
        });
        return flatRes;
    }

    /**
     * 获取存储数据的二维数组本身
     * @return 存储数据的二维数组
     */
    public PointValueDouble[][] getDataMatrix() {
        return data;
    }

    /**
     * 导出指定区域栅格数据位图
     * @param row 导出区域栅格位图左上角起始点所在行
     * @param col 导出区域栅格位图左上角起始点所在列
     * @param rowLength 导出栅格位图行数
     * @param colLength 导出栅格位图列数
     * @return 导出后的栅格数据
     */
    public GridDataPointValueDouble export(int row, int col, int rowLength, int colLength) {
        GridDataPointValueDouble exportGd = new GridDataPointValueDouble(rowLength, colLength);
        GridDataPointValueDouble srcGd = this;
        // Result cell (r,c) copies source cell (r+row, c+col); export(1,1,3,3) maps result (0,0)
        // to source (1,1). Positions past the source edge give null, which setData ignores, so
        // those cells keep their filler.
        exportGd.forEach((r, c, val, grid) -> {
            grid.setData(r, c, srcGd.getData(r + row, c + col));
            return null;
        });
        return exportGd;
    }

    @Override
    public GridDataPointValueDouble copy() {
        GridDataPointValueDouble newGridData = new GridDataPointValueDouble(getRow(), getCol());
        newGridData.replaceWidthGridData(this);
        return newGridData;
    }

    /**
     * 在原网格外围增加一圈空数据
     * @return 扩充后的网格
     */
    public GridDataPointValueDouble padData() {
        // Padding adds one cell on each side, so a 3x3 grid becomes 5x5, and padded (1,1) holds
        // source (0,0).
        GridDataPointValueDouble newGridData = new GridDataPointValueDouble(getRow() + 2, getCol() + 2);
        for(int r = 0; r < newGridData.getRow(); ++r) {
            for(int c = 0; c < newGridData.getCol(); ++c) {
                // Border cells are skipped and keep their filler points, so they never affect min
                // or max.
                if(r != 0 && r != newGridData.getRow() - 1 && c != 0 && c != newGridData.getCol() - 1) {
                    newGridData.setData(r, c, getData(r - 1, c - 1));
                }
            }
        }
        return newGridData;
    }

    /**
     * 空网格数据
     * @param row 行数
     * @param col 列数
     * @return 空网格数据
     */
    private PointValueDouble[][] emptyData(int row, int col) {
        PointValueDouble[][] data = new PointValueDouble[row][col];
        for(int r = 0; r < row; ++r) {
            for(int c = 0; c < col; ++c) {
                data[r][c] = emptyPoint();
            }
        }
        return data;
    }

    @Override
    public String toString() {
        // Each cell is printed with the element's own string form plus a space, and each row ends
        // with a newline.
        StringBuffer sb = new StringBuffer();
        for(int r = 0; r < getRow(); ++r) {
            for(int c = 0; c < getCol(); ++c) {
                sb.append(getData(r, c)).append(" ");
            }
            sb.append("\n");
        }
        return sb.toString();
    }
}
