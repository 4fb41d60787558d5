package com.syvaro.skytube.utils.treeview;

import androidx.annotation.LayoutRes;

/**
 * 视图布局类型类型，用于{@link TreeViewBinder}方式使用
 *
 */
public interface LayoutItemType {
    /**
     * @return 获取用于表示视图的布局文件Id
     */
    @LayoutRes
    int getLayoutId();
}
