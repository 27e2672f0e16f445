/*
 * On inflation, collects the TabItem children declared in XML and removes all children. It then
 * adds a pager that fills the remaining height, above a white row holding the TabItems at equal
 * widths. A tab click switches the pager without animation, and a page selection restyles the tabs
 * and notifies the listener. setAdapter must be called for any pages to appear.
 */
package com.sylelin.tabview.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sylelin.tabview.adapter.TabPagerAdapter;
import com.sylelin.tabview.listener.TabChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager above a row of the TabItems declared as children in the layout.
 */
public class TabContainerView extends LinearLayout {

    // The fragments of the pager are found again by this id when the activity is recreated.
    private static final int PAGER_ID = View.generateViewId();

    private ViewPager viewPager;
    /**
     * Index i pairs with pager page i; onPageSelected looks up the tab by page position, so each
     * page needs a matching tab.
     */
    private List<TabItem> tabItems = new ArrayList<>();
    private TabChangeListener tabChangeListener;

    public TabContainerView(Context context) {
        this(context, null);
    }

    public TabContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        viewPager.setId(PAGER_ID);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (tabChangeListener != null) {
                    tabChangeListener.onTabChanged(tabItems.get(position));
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TabItem) {
                tabItems.add((TabItem) getChildAt(i));
            }
        }
        // Children declared in XML that are not TabItems are dropped here; the tabs themselves are
        // re-added to the row below.
        removeAllViews();
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout tabRow = new LinearLayout(getContext());
        tabRow.setOrientation(HORIZONTAL);
        tabRow.setBackgroundColor(0xFFFFFFFF);
        for (int i = 0; i < tabItems.size(); i++) {
            final int index = i;
            TabItem item = tabItems.get(i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps to the page without smooth scrolling, and the tab styling then follows
                    // through the page listener.
                    viewPager.setCurrentItem(index, false);
                }
            });
            tabRow.addView(item, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(tabRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Marks the first tab selected before any page has been reported through the listener.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabItems.size(); i++) {
            tabItems.get(i).setSelected(i == position);
        }
    }

    public void setAdapter(TabPagerAdapter adapter) {
        // The limit is applied before the adapter so the pager keeps that many pages on each side
        // from the start.
        viewPager.setOffscreenPageLimit(adapter.getOffscreenLimit());
        viewPager.setAdapter(adapter);
    }

    public void setOnTabChangeListener(TabChangeListener listener) {
        tabChangeListener = listener;
    }
}
