// Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter (not served): lays its sections out one after another, each as header, rows and footer.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out every section as a header, its rows and a footer, so a section always takes its row
 * count plus two positions; the library instead lets a section have no header or footer, skips
 * hidden sections, and returns a tag from addSection, which here returns nothing.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_HEADER = 0;
    static final int TYPE_FOOTER = 1;
    static final int TYPE_ITEM = 2;
    static final int TYPES_PER_SECTION = 3;

    final List<StatelessSection> sections = new ArrayList<>();

    public void addSection(StatelessSection section) {
        sections.add(section);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StatelessSection section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    /**
     * Each section has its own header, footer and row types, since each brings its own layouts.
     */
    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int index = 0; index < sections.size(); index++) {
            StatelessSection section = sections.get(index);
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int offset = position - start;
                int type = offset == 0 ? TYPE_HEADER : offset == total - 1 ? TYPE_FOOTER : TYPE_ITEM;
                return index * TYPES_PER_SECTION + type;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StatelessSection section = sections.get(viewType / TYPES_PER_SECTION);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType % TYPES_PER_SECTION) {
            case TYPE_HEADER: {
                View view = inflater.inflate(section.headerResourceId, parent, false);
                return section.getHeaderViewHolder(view);
            }
            case TYPE_FOOTER: {
                View view = inflater.inflate(section.footerResourceId, parent, false);
                return section.getFooterViewHolder(view);
            }
            default: {
                View view = inflater.inflate(section.itemResourceId, parent, false);
                return section.getItemViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (StatelessSection section : sections) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int offset = position - start;
                if (offset == 0) {
                    section.onBindHeaderViewHolder(holder);
                } else if (offset == total - 1) {
                    section.onBindFooterViewHolder(holder);
                } else {
                    section.onBindItemViewHolder(holder, offset - 1);
                }
                return;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }
}
