package com.valretia.zippie.views.section;

import app.ui.adapter.RateResultAdapter;
import app.ui.callback.SectionStateListener;
import app.ui.callback.SectionSelectListener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.valretia.zippie.entities.ZippiOutRatePopularDestinationsObject;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps sections with their items in insertion order and flattens them into the adapter's list.
 * Expand and collapse changes arrive through onSectionStateChanged.
 */
public class SectionedExpandableLayoutRateHelper implements SectionStateListener {


    public RecyclerView mRecyclerView;
    public RateResultAdapter mSectionedExpandableGridAdapter;

    public Section mOldSection;
    public LinkedHashMap<Section, List<ZippiOutRatePopularDestinationsObject>> mSectionDataMap;
    public HashMap<Section, Section> mSectionMap;
    public ArrayList<Object> mDataArrayList;

    /**
     * SectionedExpandableLayoutRateHelper Constructor
     *
     * @param context        instance of the host activity
     * @param recyclerView   instance of RecyclerView from the host activity
     * @param spanCount      span count of the grid layout manager
     */
    public SectionedExpandableLayoutRateHelper(Context context, RecyclerView recyclerView, SectionSelectListener sectionSelectListener, int spanCount) {
        mSectionDataMap = new LinkedHashMap<>();
        mSectionMap = new HashMap<>();
        mDataArrayList = new ArrayList<>();

        //init RecyclerView
        VodiGridLayoutManager gridLayoutManager = new VodiGridLayoutManager(context, spanCount);

        recyclerView.setLayoutManager(gridLayoutManager);

        mSectionedExpandableGridAdapter = new RateResultAdapter(context, mDataArrayList, gridLayoutManager);

        recyclerView.setAdapter(mSectionedExpandableGridAdapter);
            this.mRecyclerView = recyclerView;
        mSectionDataMap.remove(mOldSection);

    }

    /**
     * Generate the flat list of sections and items shown by the adapter
     */
    private void generateDataList() {

        // The list is cleared and refilled in place because the adapter was built with this same
        // instance.
        mDataArrayList.clear();

        // Rows follow the order sections were added. Example: A expanded with 3 items and B
        // collapsed with 2 gives A, its 3 items, then B, for 5 rows.
        for (Map.Entry<Section, List<ZippiOutRatePopularDestinationsObject>> entry : mSectionDataMap.entrySet()) {
            Section section = entry.getKey();
            mDataArrayList.add(section);
            if (section.isExpanded) {
                mDataArrayList.addAll(entry.getValue());
            }
        }
    }

    /**
     * Add item on the given section
     *
     * @param section section identifier
     * @param object  instance of the item object to be added to the section
     */
    public void addItem(String section, ZippiOutRatePopularDestinationsObject object) {

        List<ZippiOutRatePopularDestinationsObject> list = mSectionDataMap.get(mSectionMap.get(section));

        list.add(object);

    }

    /**
     * Add section with its list of items
     *
     * @param sectionText list held by the key section
     * @param items       list items on the section
     */
    public void addSection(List<ZippiOutRatePopularDestinationsObject> sectionText, List<ZippiOutRatePopularDestinationsObject> items) {
        // Each call creates new Section keys, and Section compares by identity, so adding the same
        // lists twice yields two sections.
        Section section = new Section(sectionText);
        Section section2 = new Section(items);

        mSectionMap.put(section, section2);
        mSectionDataMap.put(section2, items);
        // Only the most recent section is tracked; removeOldSection drops its items but leaves its
        // mSectionMap entry.
        mOldSection = section2;

    }

    /**
     * Returns ExpandableGridAdapter instance
     */
    public RateResultAdapter getSectionedExpandableGridAdapter() {
        return mSectionedExpandableGridAdapter;
    }

    public void setSectionedExpandableGridAdapter(RateResultAdapter adapter) {
        this.mSectionedExpandableGridAdapter = adapter;
    }

    /**
     * Remove item on the given section
     *
     * @param section section identifier
     * @param object  instance of the item object to be removed from the section
     */
    public void removeItem(String section, ZippiOutRatePopularDestinationsObject object) {
        mSectionDataMap.get(mSectionMap.get(section)).remove(object);
    }

    public void removeOldSection() {
        mSectionDataMap.remove(mOldSection);
    }

    /**
     * Remove section with its list of items
     *
     * @param sectionText section text identifier
     */
    public void removeSection(String sectionText) {
        mSectionDataMap.remove(mSectionMap.get(sectionText));
        mSectionMap.remove(sectionText);
    }

    /**
     * @return current size of map
     */
    public int getSizeSectionDataMap() {
        return mSectionDataMap.size();
    }



    /**
     * Notify any registered observers that the data set has changed.
     */
    public void notifyDataSetChanged() {
        // The list is rebuilt first so the adapter reads the updated rows when notified.
        generateDataList();
        mSectionedExpandableGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSectionStateChanged(Section section, boolean isOpen) {

        // RecyclerView rejects data change notifications while computing layout, so a toggle
        // arriving then is dropped, not retried.
        if (!mRecyclerView.isComputingLayout()) {
            section.isExpanded = isOpen;
            notifyDataSetChanged();
        }
    }
}
