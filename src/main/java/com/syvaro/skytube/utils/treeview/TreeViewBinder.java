/*
 * Base for binders that pair one kind of TreeNode with a layout, given by getLayoutId from
 * LayoutItemType. provideViewHolder wraps an inflated item view in a holder, and bindView then
 * fills that holder with the node at a given position.
 */
package com.syvaro.skytube.utils.treeview;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 树节点与树视图对应的视图绑定器基类，每种类型的需要实现该类才能用于加载视图并设置显示，对于每种类型的{@link TreeNode},都需要一个
 * 对应的{@link TreeViewBinder}
 */

public abstract class TreeViewBinder<VH extends RecyclerView.ViewHolder> implements LayoutItemType {
    /**
     * 根据传入的视图创建需要的视图包装类，返回的ViewHolder的父类为{@link ViewHolder}，继承它可以使用自定义方法方便的访问视图
     */
    public abstract VH provideViewHolder(View itemView);

    /**
     * 绑定视图视图与视图数据
     *
     * @param holder   绑定的视图控制器
     * @param position 绑定的视图位置
     * @param node     绑定的视图对应的树节点
     */
    public abstract void bindView(VH holder, int position, TreeNode node);

    /**
     * Holder base whose generic findViewById lets subclasses look up child views without casts.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public <T extends View> T findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }
    }
}
