// Stand-in for the unserved BaseRecyclerViewAdapterHelper 2.x library: an item that can show or hide its sub-items.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
