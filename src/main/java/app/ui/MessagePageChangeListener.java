/*
 * Keeps a PhotoDetailFragment in step with its ViewPager: selecting a page stores the index and
 * shows that message's details. Scroll callbacks are ignored.
 */
package app.ui;

import android.support.v4.view.ViewPager;

import com.valretia.zippie.entities.MessageObject;

public class MessagePageChangeListener implements ViewPager.OnPageChangeListener {
    public final PhotoDetailFragment fragment;

    public MessagePageChangeListener(PhotoDetailFragment photoDetailFragment) {
        this.fragment = photoDetailFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The index is stored first because both calls below read it back; position must be within
        // the fragment's message list.
        this.fragment.currentIndex = position;
        PhotoDetailFragment.setMessage(this.fragment, (MessageObject) PhotoDetailFragment.getMessages(this.fragment).get(this.fragment.currentIndex));
        PhotoDetailFragment.showPhotoInfo(this.fragment, (MessageObject) PhotoDetailFragment.getMessages(this.fragment).get(this.fragment.currentIndex));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
