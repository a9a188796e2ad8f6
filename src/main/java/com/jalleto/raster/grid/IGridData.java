/*
 * Defines a row-by-column grid of values and builds traversal, mapping, replacement, flattening
 * and copying on five accessors: getData, setData, isNoDataValue, getRow and getCol. Every default
 * here visits cells row by row, with columns inner, starting at (0,0).
 */
package com.jalleto.raster.grid;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格数据
 */
public interface IGridData<T> {

    /** 获取指定位置的值 */
    T getData(int row, int col);

    /** 覆写指定位置的值 */
    void setData(int row, int col, T value);

    /** 是否为无数据标识值 */
    boolean isNoDataValue(T value);

    /** 网格行数 */
    int getRow();

    /** 网格列数 */
    int getCol();

    /**
     * 遍历网格数据的所有值，对每个值调用callback
     * @param callback 回调函数
     */
    default <O> void forEach(IGridDataCallback<T, O> callback) {
        for (int r = 0; r < getRow(); r++) {
            for (int c = 0; c < getCol(); c++) {
                // The callback's return value is discarded here; callers return null.
                callback.callback(r, c, getData(r, c), this);
            }
        }
    }

    /**
     * 遍历网格数据的所有值，根据callback进行处理后更新至新网格数据
     * @param callback 回调函数
     * @return 新的网格数据
     */
    default <O> IGridData<O> map(IGridDataCallback<T, O> callback) {
        // The result is a new GridData of the same size; this grid is left unchanged.
        IGridData<O> newGridData = new GridData<>(getRow(), getCol());
        for (int r = 0; r < getRow(); r++) {
            for (int c = 0; c < getCol(); c++) {
                newGridData.setData(r, c, callback.callback(r, c, getData(r, c), this));
            }
        }
        return newGridData;
    }

    /**
     * 将网格数据为noDataValue值的数值指定为替换值
     * @param changedVal 要替换的值
     */
    default void replaceWidthNoDataValue(T changedVal) {
        this.forEach((r, c, data, gridData) -> {
            // The check goes through the grid passed to the callback, which is this grid.
            if (gridData.isNoDataValue(data)) {
                gridData.setData(r, c, changedVal);
            }
            return null;
        });
    }

    /**
     * 用新数据替换网格数据的值
     * @param gridData 新数据
     * @param allReplace 在两个数据维度不一致的行列范围上，是否使用新数据替换
     */
    default void replaceWidthGridData(IGridData<T> gridData, boolean allReplace) {
        //根据选项限定替换行数
        int row = getRow();
        if(!allReplace) {
            // Example: this grid is 3x4 and the new data is 2x5, with allReplace false. Then row =
            // 2 and col = 4, so rows 0-1, columns 0-3 are overwritten and row 2 is kept. With
            // allReplace true, the loops cover this grid's full 3x4 and read the new data at every
            // one of those positions.
            row = Math.min(gridData.getRow(), getRow());
        }
        //根据选项限定替换列数
        int col = getCol();
        if(!allReplace) {
            col = Math.min(gridData.getCol(), getCol());
        }
        //遍历范围内的值，用新数据替换
        for (int r = 0; r < row; r++) {
            for (int c = 0; c < col; c++) {
                setData(r, c, gridData.getData(r, c));
            }
        }
    }

    /** 用新数据替换网格数据的值 */
    default void replaceWidthGridData(IGridData<T> gridData) {
        // Defaults to replacing only the overlapping area.
        replaceWidthGridData(gridData, false);
    }

    /** 扁平化为ArrayList -> [行][列] */
    default List<T> flat() {
        // The list is in row-major order, so cell (r, c) lands at index r * getCol() + c.
        List<T> list = new ArrayList<>(getRow() * getCol());
        this.forEach((r, c, data, gridData) -> {
            list.add(data);
            return null;
        });
        return list;
    }

    /** 拷贝新对象 */
    default IGridData<T> copy() {
        IGridData<T> newData = new GridData<>(getRow(), getCol());
        for (int r = 0; r < getRow(); r++) {
            for (int c = 0; c < getCol(); c++) {
                T val = getData(r, c);
                // Null cells are not written, so they keep whatever value the new GridData starts
                // with.
                if(null != val) {
                    newData.setData(r, c, getData(r, c));
                }
            }
        }
        return newData;
    }

}
