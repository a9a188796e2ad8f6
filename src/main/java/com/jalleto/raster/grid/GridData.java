/*
 * Stores a fixed row-by-col grid of arbitrary values as nested lists, with null marking an empty
 * cell. Reads and writes outside the bounds are ignored: getData returns null and setData does
 * nothing.
 */
package com.jalleto.raster.grid;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用网格数据
 * @param <T> 网格中存储的数据
 */
public class GridData<T> implements IGridData<T> {

    /**
     * 网格行数
     */
    private int row;
    /**
     * 网格列数
     */
    private int col;
    /**
     * 网格具体数据
     */
    private List<List<T>> data = null;

    public GridData(int row, int col) {
        this.row = row;
        this.col = col;
        this.data = emptyData(this.row, this.col);
    }

    @Override
    public boolean isNoDataValue(T value) {
        return null == value;
    }

    @Override
    public int getRow() {
        return row;
    }

    @Override
    public int getCol() {
        return col;
    }

    @Override
    public void setData(int row, int col, T val) {
        // Unlike the typed grids, null is accepted and stored here, which clears a cell.
        if(row < 0 || row >= this.row || col < 0 || col >= this.col)
            return;
        data.get(row).set(col, val);
    }

    @Override
    public T getData(int row, int col) {
        if(row < 0 || row >= this.row || col < 0 || col >= this.col)
            return null;
        return data.get(row).get(col);
    }

    /**
     * Every row is pre-filled with col nulls because ArrayList.set only replaces existing
     * elements; without this fill, the first setData on a new grid would throw.
     */
    private List<List<T>> emptyData(int row, int col) {
        List<List<T>> list = new ArrayList<>(row);
        for(int r = 0; r < row; ++r) {
            list.add(r, new ArrayList(col));
            for(int c = 0; c < col; ++c)
                list.get(r).add(c, null);
        }
        return list;
    }
}
