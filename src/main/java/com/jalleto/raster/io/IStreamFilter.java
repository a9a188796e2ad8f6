package com.jalleto.raster.io;

/**
 * 流管道中的数据基本处理器
 */
public interface IStreamFilter {
    
    /** 根据逻辑返回byte[] */
    byte[] filter(byte[] bs);
    
}
