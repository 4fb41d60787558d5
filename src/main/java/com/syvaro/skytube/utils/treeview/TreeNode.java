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
    private boolean isExpand;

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

    /** A node without children is a leaf: clicking it never expands anything. */
    public boolean isLeaf() {
        return childList.isEmpty();
    }

    /** Whether the children of this node are shown; every node starts collapsed. */
    public boolean isExpand() {
        return isExpand;
    }

    /** Flips between expanded and collapsed and returns the new state. */
    public boolean toggle() {
        isExpand = !isExpand;
        return isExpand;
    }

    public int getLevelMargin() {
        return levelMargin;
    }

    public void setLevelMargin(int levelMargin) {
        this.levelMargin = levelMargin;
    }
}
