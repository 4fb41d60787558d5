package com.syvaro.skytube.utils.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点: one node of the tree list (BraroNex, the company rules): its content (which gives the
 * row layout, see {@link LayoutItemType}), its children, its depth ({@code level}, 0 for a root) and
 * the left margin that indents its row ({@code levelMargin}, in pixels). The builders of the tree
 * set level and margin for each node.
 */
public class TreeNode<T extends LayoutItemType> {
    private final T content;
    private TreeNode parent;
    private final List<TreeNode> childList = new ArrayList<>();
    private int level;
    private int levelMargin;

    public TreeNode(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }

    public TreeNode getParent() {
        return parent;
    }

    public List<TreeNode> getChildList() {
        return childList;
    }

    public TreeNode addChild(TreeNode node) {
        childList.add(node);
        node.parent = this;
        return this;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevelMargin() {
        return levelMargin;
    }

    public void setLevelMargin(int levelMargin) {
        this.levelMargin = levelMargin;
    }
}
