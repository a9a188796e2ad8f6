package com.jalleto.raster.grid;

/**
 * 网格数据遍历回调
 */
public interface IGridDataCallback<T, O> {
    
    /** 
     * 网格数据遍历回调
     * @param row 行号
     * @param col 列号
     * @param data 对应网格位置数据
     * @param gridData 网格数据
     */
    O callback(int row, int col, T data, IGridData<T> gridData);
    
}
