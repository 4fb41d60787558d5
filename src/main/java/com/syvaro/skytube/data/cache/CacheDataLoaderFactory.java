/*
 * Holds one process-wide pair of list caches, one for MyTeamEmployee and one for MyTeamDepartment,
 * both created together with the factory. Callers fetch a loader through the getters and can empty
 * both caches at once with freeMemory.
 */
package com.syvaro.skytube.data.cache;

import com.syvaro.skytube.model.MyTeamDepartment;
import com.syvaro.skytube.model.MyTeamEmployee;

import java.util.List;

public class CacheDataLoaderFactory {
    private ICacheDataLoader<List<MyTeamEmployee>> myTeamEmplyoeesCacheLoader;
    private ICacheDataLoader<List<MyTeamDepartment>> myTeamDepartmentCacheLoader;
    private static CacheDataLoaderFactory instance;
    private CacheDataLoaderFactory(){
        // Empty anonymous subclasses are needed because AbstractCacheCollectionLoader is abstract,
        // even though it declares no abstract method.
        myTeamEmplyoeesCacheLoader = new AbstractCacheCollectionLoader<MyTeamEmployee>() {};
        myTeamDepartmentCacheLoader = new AbstractCacheCollectionLoader<MyTeamDepartment>() {};
    }

    /**
     * Synchronizing on the class keeps two first callers from creating two instances.
     */
    public synchronized static CacheDataLoaderFactory getInstance(){
        if(instance == null){
            instance = new CacheDataLoaderFactory();
        }
        return instance;
    }

    /**
     * 释放所有缓存占用的内存
     */
    public void freeMemory(){
        myTeamDepartmentCacheLoader.release();
        myTeamEmplyoeesCacheLoader.release();
    }

    public ICacheDataLoader<List<MyTeamDepartment>> getMyTeamDepartmentCacheLoader() {
        return myTeamDepartmentCacheLoader;
    }

    public ICacheDataLoader<List<MyTeamEmployee>> getMyTeamEmplyoeesCacheLoader() {
        return myTeamEmplyoeesCacheLoader;
    }
}
