/*
 * Declares row, column and total size queries, value lookup by row and column or by single index,
 * and buffer access.
 */
package com.jalleto.sa.core.buffer;

public interface IGridBuffer {

    public int getRowSize();
    public int getColSize();
    public int getSize();
    public void getValue(int row, int col);
    public void getValue(int index);
    public void getBuffer();
}
