/*
 * Holds four grids that share one GridMeta: the power grid in the inherited data field, plus the
 * u, v and direction grids. Lookups, interpolation, min/max and in-place replacement are forwarded
 * to whichever grid a method names. Operations that build a new model (standardize, export and
 * copy) run the single-grid logic once per grid on a separate GridModelDouble. They then rebuild a
 * GridModelDoubleUV from the results, taking the meta from the power grid's result. Text output
 * writes the meta followed by only the u rows and then the v rows.
 */
package com.jalleto.raster.grid;

/**
 * 风网格
 */
public class GridModelDoubleUV extends GridModelDouble {

    /** 水平方向分量数据 */
    private GridDataDouble uData;

    /** 垂直方向分量数据 */
    private GridDataDouble vData;

    /** 风向数据 */
    private GridDataDouble dData;

    /**
     * 风网格数据
     * @param meta 网格元数据
     * @param data 风力数据
     * @param uData 水平方向分量数据
     * @param vData 垂直方向分量数据
     * @param dData 风向数据
     */
    public GridModelDoubleUV(GridMeta meta, GridDataDouble data, GridDataDouble uData, GridDataDouble vData, GridDataDouble dData) {
        // The power grid is handed to the superclass and later read back through getData and
        // this.data. The other three grids are stored exactly as passed, with no size check
        // against meta.
        super(meta, data);
        this.uData = uData;
        this.vData = vData;
        this.dData = dData;
    }

    @Override
    public GridModelDoubleUV standardize() {
        // Each grid is standardized on its own wrapper holding its own copy of the meta, so no
        // call works on this model's meta object or on another call's copy.
        GridMeta meta = getMeta().copy();
        GridModelDouble dataStandarded = new GridModelDouble(meta.copy(), getData()).standardize();
        GridModelDouble uDataStandarded = new GridModelDouble(meta.copy(), this.uData).standardize();
        GridModelDouble vDataStandarded = new GridModelDouble(meta.copy(), this.vData).standardize();
        GridModelDouble dDataStandarded = new GridModelDouble(meta.copy(), this.dData).standardize();
        // Only the power result's meta is kept. The u, v and direction results are taken to share
        // its layout, since all four started from equal metas.
        return new GridModelDoubleUV(dataStandarded.getMeta(), dataStandarded.getData(), uDataStandarded.getData(), vDataStandarded.getData(), dDataStandarded.getData());
    }

    /**
     * 将风力中noDataValue值指定为替换值
     * @param changedVal 要替换的值
     */
    public void replacePowerWidthNoDataValue(Double changedVal) {
        // Works on the live power grid in place. Grids returned earlier by getPowerData see the
        // change; models from toPowerGridModel are copies and do not.
        this.data.replaceWidthNoDataValue(changedVal);
    }

    /**
     * 用新数据替换风力数据
     * @param gridData 新数据
     * @param allReplace 在两个数据维度不一致的行列范围上，是否使用新数据替换
     */
    public void replacePowerWidthGridData(GridDataDouble gridData, boolean allReplace) {
        // Delegates to the grid's own replace. Under the IGridData default, with allReplace false,
        // only the rows and columns both grids have are overwritten.
        this.data.replaceWidthGridData(gridData, allReplace);
    }

    /** 用新数据替换风力数据 */
    public void replacePowerWidthGridData(GridDataDouble gridData) {
        this.data.replaceWidthGridData(gridData);
    }

    /** 风力数据 */
    public GridDataDouble getPowerData() {
        // Returns the live grid, not a copy, so writes through it change this model.
        return this.data;
    }

    /**
     * 获取风力指定位置的值
     * @param row 第几行
     * @param col 第几列
     */
    public double getPowerValue(int row, int col) {
        return this.data.getData(row, col);
    }

    /**
     * 获取风力指定位置的插值结果
     * @param row 第几行
     * @param col 第几列
     */
    public double getPowerInterpolateValue(int row, int col) {
        return this.data.getInterpolateData(row, col);
    }

    /** 风力最小值 */
    public double getPowerMinValue() {
        return this.data.getMin();
    }

    /** 风力最大值 */
    public double getPowerMaxValue() {
        return this.data.getMax();
    }

    /** 相同标准、相同数据的风力网格 */
    public GridModelDouble toPowerGridModel() {
        // Both meta and grid are copied, so the returned model can be exported or standardized
        // without touching this one. The other to*GridModel methods follow the same pattern for
        // their grid.
        return new GridModelDouble(getMeta().copy(), getPowerData().copy());
    }

    /**
     * 将水平方向分量中noDataValue值指定为替换值
     * @param changedVal 要替换的值
     */
    public void replaceHorizontalWidthNoDataValue(Double changedVal) {
        this.uData.replaceWidthNoDataValue(changedVal);
    }

    /**
     * 用新数据替换水平方向分量数据
     * @param gridData 新数据
     * @param allReplace 在两个数据维度不一致的行列范围上，是否使用新数据替换
     */
    public void replaceHorizontalWidthGridData(GridDataDouble gridData, boolean allReplace) {
        this.uData.replaceWidthGridData(gridData, allReplace);
    }

    /** 用新数据替换水平方向分量数据 */
    public void replaceHorizontalWidthGridData(GridDataDouble gridData) {
        this.uData.replaceWidthGridData(gridData);
    }

    /** 水平方向分量数据 */
    public GridDataDouble getHorizontalData() {
        // Live reference, as with getPowerData.
        return this.uData;
    }

    /**
     * 获取水平方向分量指定位置的值
     * @param row 第几行
     * @param col 第几列
     */
    public double getHorizontalValue(int row, int col) {
        return this.uData.getData(row, col);
    }

    /**
     * 获取水平方向分量指定位置的插值结果
     * @param row 第几行
     * @param col 第几列
     */
    public double getHorizontalInterpolateValue(int row, int col) {
        return this.uData.getInterpolateData(row, col);
    }

    /** 水平方向分量最小值 */
    public double getHorizontalMinValue() {
        return this.uData.getMin();
    }

    /** 水平方向分量最大值 */
    public double getHorizontalMaxValue() {
        return this.uData.getMax();
    }

    /** 相同标准、相同数据的水平方向分量网格 */
    public GridModelDouble toHorizontalGridModel() {
        return new GridModelDouble(getMeta().copy(), getHorizontalData().copy());
    }

    /**
     * 将垂直方向分量中noDataValue值指定为替换值
     * @param changedVal 要替换的值
     */
    public void replaceVerticalWidthNoDataValue(Double changedVal) {
        this.vData.replaceWidthNoDataValue(changedVal);
    }

    /**
     * 用新数据替换垂直方向分量数据
     * @param gridData 新数据
     * @param allReplace 在两个数据维度不一致的行列范围上，是否使用新数据替换
     */
    public void replaceVerticalWidthGridData(GridDataDouble gridData, boolean allReplace) {
        this.vData.replaceWidthGridData(gridData, allReplace);
    }

    /** 用新数据替换垂直方向分量数据 */
    public void replaceVerticalWidthGridData(GridDataDouble gridData) {
        this.vData.replaceWidthGridData(gridData);
    }

    /** 垂直方向分量数据 */
    public GridDataDouble getVerticalData() {
        return this.vData;
    }

    /**
     * 获取垂直方向分量指定位置的值
     * @param row 第几行
     * @param col 第几列
     */
    public double getVerticalValue(int row, int col) {
        return this.vData.getData(row, col);
    }

    /**
     * 获取垂直方向分量指定位置的插值结果
     * @param row 第几行
     * @param col 第几列
     */
    public double getVerticalInterpolateValue(int row, int col) {
        return this.vData.getInterpolateData(row, col);
    }

    /** 垂直方向分量最小值 */
    public double getVerticalMinValue() {
        return this.vData.getMin();
    }

    /** 垂直方向分量最大值 */
    public double getVerticalMaxValue() {
        return this.vData.getMax();
    }

    /** 相同标准、相同数据的垂直方向分量网格 */
    public GridModelDouble toVerticalGridModel() {
        return new GridModelDouble(getMeta().copy(), getVerticalData().copy());
    }

    /**
     * 将风向中noDataValue值指定为替换值
     * @param changedVal 要替换的值
     */
    public void replaceDirectionalWidthNoDataValue(Double changedVal) {
        this.dData.replaceWidthNoDataValue(changedVal);
    }

    /**
     * 用新数据替换风向数据
     * @param gridData 新数据
     * @param allReplace 在两个数据维度不一致的行列范围上，是否使用新数据替换
     */
    public void replaceDirectionalWidthGridData(GridDataDouble gridData, boolean allReplace) {
        this.dData.replaceWidthGridData(gridData, allReplace);
    }

    /** 用新数据替换风向数据 */
    public void replaceDirectionalWidthGridData(GridDataDouble gridData) {
        this.dData.replaceWidthGridData(gridData);
    }

    /** 风向数据 */
    public GridDataDouble getDirectionalData() {
        return this.dData;
    }

    /**
     * 获取风向指定位置的值
     * @param row 第几行
     * @param col 第几列
     */
    public double getDirectionalValue(int row, int col) {
        return this.dData.getData(row, col);
    }

    /**
     * 获取风向指定位置的插值结果
     * @param row 第几行
     * @param col 第几列
     */
    public double getDirectionalInterpolateValue(int row, int col) {
        return this.dData.getInterpolateData(row, col);
    }

    /** 风向最小值 */
    public double getDirectionalMinValue() {
        return this.dData.getMin();
    }

    /** 风向最大值 */
    public double getDirectionalMaxValue() {
        return this.dData.getMax();
    }

    /** 相同标准、相同数据的风向网格 */
    public GridModelDouble toDirectionalGridModel() {
        return new GridModelDouble(getMeta().copy(), getDirectionalData().copy());
    }

    /**
     * 导出指定范围网格模型
     * @param xmin 左边
     * @param ymin 底边
     * @param xmax 右边
     * @param ymax 顶边
     * @return 指定范围网格模型
     */
    @Override
    public GridModelDoubleUV export(double xmin, double ymin, double xmax, double ymax) {
        //获取每个网格的导出网格
        GridModelDouble powerExport = toPowerGridModel().export(xmin, ymin, xmax, ymax);
        // Each grid is clipped from its own copy with the same bounds, so the four exports cover
        // the same cells as long as the grids share this model's layout.
        GridModelDouble directionalExport = toDirectionalGridModel().export(xmin, ymin, xmax, ymax);

        GridModelDouble horizontalExport = toHorizontalGridModel().export(xmin, ymin, xmax, ymax);
        GridModelDouble verticalExport = toVerticalGridModel().export(xmin, ymin, xmax, ymax);

        // The power export's meta stands for all four grids in the new model.
        return new GridModelDoubleUV(powerExport.getMeta(), powerExport.getData(),
                horizontalExport.getData(), verticalExport.getData(), directionalExport.getData());
    }

    @Override
    public String toStandardizeAscii() {
        StringBuilder sb = new StringBuilder();
        GridModelDoubleUV rasterModel = null;
        // A standardized copy is built only when this model is not already standardized; otherwise
        // this model is written as it is.
        if(!isStandardize()) {
            rasterModel = standardize();
        } else {
            rasterModel = this;
        }

        // The text is the meta line, then one appendRow per u row, then one per v row; a 3-row
        // grid gives six appendRow calls. Power and direction values are not written.
        sb.append(rasterModel.getMeta().toString()).append("\n");

        // toHorizontalGridModel copies the whole grid before it is written, so output costs a full
        // copy of each written grid.
        GridModelDouble uModel = rasterModel.toHorizontalGridModel();
        for (int r = 0; r < uModel.getRow(); r++) {
            appendRow(sb, uModel, r);
        }

        GridModelDouble vModel = rasterModel.toVerticalGridModel();
        for (int r = 0; r < vModel.getRow(); r++) {
            appendRow(sb, vModel, r);
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Same layout as toStandardizeAscii, but without standardizing first, so the text follows
        // this model's own meta and values.
        sb.append(getMeta().toString()).append("\n");

        GridModelDouble uModel = toHorizontalGridModel();
        for (int r = 0; r < uModel.getRow(); r++) {
            appendRow(sb, uModel, r);
        }

        GridModelDouble vModel = toVerticalGridModel();
        for (int r = 0; r < vModel.getRow(); r++) {
            appendRow(sb, vModel, r);
        }

        return sb.toString();
    }

    @Override
    public GridModelDoubleUV copy() {
        // Every part is copied, so the copy and this model can be changed independently.
        return new GridModelDoubleUV(getMeta().copy(), getData().copy(), getHorizontalData().copy(), getVerticalData().copy(), getDirectionalData().copy());
    }

}
