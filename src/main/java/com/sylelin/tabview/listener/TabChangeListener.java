/*
 * Receives the TabItem that became current after the pager selects a page.
 */
package com.sylelin.tabview.listener;

import com.sylelin.tabview.widget.TabItem;

public interface TabChangeListener {

    void onTabChanged(TabItem tabItem);
}
