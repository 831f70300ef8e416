/*
 * Message row that inflates the left-side item layout into itself; its child-layout and error
 * hooks from CustomItemMessageView do nothing.
 */
package com.valretia.zippie.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;

import com.valretia.zippie.entities.MessageObject;

import io.miltec.vodi.R;

@SuppressLint("ViewConstructor")
public class MessageContactViewLeft extends CustomItemMessageView {

    public MessageContactViewLeft(Context context) {
        super(context);
    }

    @Override
    public void onCreateMainLayout() {
        LayoutInflater binding = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the inflated row becomes a child of this view instead of being
        // returned for the caller to add.
        binding.inflate(R.layout.message_detail_screen_item_left_lay, this, true);
    }

    @Override
    public void inflaterChildLayout() {

    }

    @Override
    public void onUpdateErrorLayout(MessageObject messageObject) {

    }
}
