package com.jalleto.raster.grid;

import java.util.List;

/**
 * 数值网格数据
 */
public interface IGridDataNumber<T> extends IGridData<T> {

    /**
     * 获取网格中非NoDataValue的最小值
     * @return 最小值
     */
    T getMin();

    /**
     * 获取网格中非NoDataValue的最大值
     * @return 最大值
     */
    T getMax();

    /**
     * 获取插值数据
     * @return 插值数据
     */
    T getInterpolateData();

    /**
     * 是否为无数据标识值
     * @param value 进行确认的值
     * @return true是，false否
     */
    @Override
    boolean isNoDataValue(T value);

    /** 默认不做处理 */
    @Override
    default <O> void forEach(IGridDataCallback<T, O> callback){}

    /** 默认返回null */
    @Override
    default <O> IGridData<O> map(IGridDataCallback<T, O> callback){
        // Traversal and replacement are no-ops here and map returns null. An implementation must
        // override them, or calls such as the replace methods in GridModelDoubleUV silently change
        // nothing.
        return null;
    }

    /** 默认不做处理 */
    @Override
    default void replaceWidthNoDataValue(T changedVal){}

    /** 默认不做处理 */
    @Override
    default void replaceWidthGridData(IGridData<T> gridData, boolean allReplace){}

    /** 默认不做处理 */
    @Override
    default void replaceWidthGridData(IGridData<T> gridData){}

    /** 默认返回null */
    @Override
    default List<T> flat(){
        // Unlike IGridData, flat returns null here rather than a list.
        return null;
    }

    /**
     * 导出指定范围网格模型
     * @param minRow 最小行
     * @param minCol 最小列
     * @param maxRow 最大行
     * @param maxCol 最大列
     * @return 指定范围网格模型
     */
    IGridDataNumber<T> export(int minRow, int minCol, int maxRow, int maxCol);

    /** 拷贝新对象 */
    @Override
    IGridDataNumber<T> copy();

}
