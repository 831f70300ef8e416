// Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection (not served): one section of a SectionedRecyclerViewAdapter, a header, its rows and a footer, each from its own layout.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class StatelessSection {

    final int headerResourceId;
    final int footerResourceId;
    final int itemResourceId;

    public StatelessSection(int headerResourceId, int footerResourceId, int itemResourceId) {
        this.headerResourceId = headerResourceId;
        this.footerResourceId = footerResourceId;
        this.itemResourceId = itemResourceId;
    }

    /**
     * Number of rows between the header and the footer.
     */
    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public abstract RecyclerView.ViewHolder getFooterViewHolder(View view);

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }

    /**
     * Binds the row at position, counted from the first row of this section.
     */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Rows the section takes in the list: the header, its rows and the footer.
     */
    final int getSectionItemsTotal() {
        return getContentItemsTotal() + 2;
    }
}
