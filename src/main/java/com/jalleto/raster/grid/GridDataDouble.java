/*
 * Holds a row-by-col grid of doubles in a plain 2D array, with Constant.NO_DATA_VAL as the empty
 * marker, and keeps a running min and max of the values written. setData is the single gate: it
 * drops out-of-range and no-data values and widens the bounds. export and padData build fresh
 * grids and fill them through that gate, so their bounds reflect only what they received.
 */
package com.jalleto.raster.grid;

import com.jalleto.raster.Constant;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

/**
 * double值网格数据
 */
public class GridDataDouble implements IGridData<Double> {

    private int row;
    private int col;
    /**
     * Both bounds start outside any real value, so the first stored value sets both, and an empty
     * grid reports min Infinity and max -Infinity.
     */
    private double min = Double.POSITIVE_INFINITY;
    private double max = Double.NEGATIVE_INFINITY;
    /**
     * Row-major backing array; cells never written keep NO_DATA_VAL from emptyData.
     */
    private double[][] data = null;

    public GridDataDouble(int row, int col) {
        this.row = row;
        this.col = col;
        this.data = emptyData(this.row, this.col);
    }

    @Override
    public boolean isNoDataValue(Double value) {
        // The null test comes first so a null never reaches the comparison.
        return null == value || value == Constant.NO_DATA_VAL;
    }

    @Override
    public Double getData(int row, int col) {
        if(row < 0 || row >= this.row || col < 0 || col >= this.col)
            return null;
        return data[row][col];
    }

    @Override
    public void setData(int row, int col, Double data) {
        if(row < 0 || row >= this.row || col < 0 || col >= this.col)
            return;
        // No-data values are dropped rather than stored, so a cell cannot be cleared back to empty
        // through this method.
        if(isNoDataValue(data))
            return;
        this.data[row][col] = data;
        // Bounds only widen: overwriting the cell that held the max with a smaller value leaves
        // max unchanged. Writing 5 then 3 gives min 3 and max 5.
        if(data <= min)
            min = data;
        if(data >= max)
            max = data;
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
     * 将二维数组转换成一维数组输出
     * @return 一维数组
     */
    public double[] flatData() {
        // Row-major index: in a 3x4 grid, cell (1,2) lands at 1*4+2 = 6.
        double[] flatRes = new double[getRow() * getCol()];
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
    public double[][] getDataMatrix() {
        // Returns the backing array itself, so writes through it change this grid without updating
        // min or max.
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
    public GridDataDouble export(int row, int col, int rowLength, int colLength) {
        GridDataDouble exportGd = new GridDataDouble(rowLength, colLength);
        GridDataDouble srcGd = this;
        // Result cell (r,c) reads source cell (r+row, c+col); for export(2,3,2,2), result (0,0)
        // reads source (2,3). Source cells outside this grid give null, which setData ignores, so
        // those cells stay no-data.
        exportGd.forEach((r, c, val, grid) -> {
            grid.setData(r, c, srcGd.getData(r + row, c + col));
            return null;
        });
        return exportGd;
    }

    @Override
    public GridDataDouble copy() {
        GridDataDouble newGridData = new GridDataDouble(getRow(), getCol());
        newGridData.replaceWidthGridData(this);
        return newGridData;
    }

    /**
     * 在原网格外围增加一圈值为-999的数据
     * @return 扩充后的网格
     */
    public GridDataDouble padData() {
        // The grid grows by one cell on every side, and padded cell (r,c) takes source cell
        // (r-1,c-1). A 2x2 grid becomes 4x4, and padded (1,1) holds source (0,0).
        GridDataDouble newGridData = new GridDataDouble(getRow() + 2, getCol() + 2);
        for(int r = 0; r < newGridData.getRow(); ++r) {
            for(int c = 0; c < newGridData.getCol(); ++c) {
                // Border cells get Constant.MIN_DATA_VAL through setData, so unless that value
                // counts as no-data, it also enters min and max.
                if(r == 0 || r == newGridData.getRow() - 1 || c == 0 || c == newGridData.getCol() - 1)
                    newGridData.setData(r, c, Constant.MIN_DATA_VAL);
                else
                    newGridData.setData(r, c, getData(r - 1, c - 1));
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
    private double[][] emptyData(int row, int col) {
        double[][] data = new double[row][col];
        for(int r = 0; r < row; ++r) {
            for(int c = 0; c < col; ++c) {
                data[r][c] = Constant.NO_DATA_VAL;
            }
        }
        return data;
    }

    @Override
    public String toString() {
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
