package com.syvaro.skytube.data.cache;

/**
 * 提供缓存功能的实现类都需要基于此实现
 *
 */
public interface ICacheDataLoader<T> {

    /**
     * 缓存是否有效，{@code true}代表缓存还是有效的，反之{@code false}则需要重新准备数据。
     * @return 缓存状态
     */
    public boolean isCacheValid();

    /**
     * 提供缓存
     * @param dataToCache 要缓存的数据
     */
    public void keep(T dataToCache);

    /**
     * 释放资源
     */
    public void release();

    /**
     * 获取缓存的数据
     * @return 返回null或者空都需要重新获取数据
     */
    public T retrieve();
}
