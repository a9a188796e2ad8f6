/*
 * Implements IGridBuffer with fixed results: the row, column and total size methods each return 0,
 * and both getValue overloads and getBuffer do nothing.
 */
package com.jalleto.sa.core.buffer;

public class FloatGridBuffer implements IGridBuffer {

    @Override
    public int getRowSize() {
        return 0;
    }

    @Override
    public int getColSize() {
        return 0;
    }

    @Override
    public int getSize() {
        return 0;
    }

    @Override
    public void getValue(int row, int col) {
    }

    @Override
    public void getValue(int index) {
    }

    @Override
    public void getBuffer() {
    }
}
