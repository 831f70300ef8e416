/*
 * Builds the contact-detail surprise line by putting the contact's display name into a format
 * string. It then colours and bolds the name inside that text and sets the result on the
 * fragment's surprise view, but only while the fragment is active.
 */
package app.ui;

import app.util.FragmentUtils;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import io.miltec.vodi.R;

public class SurpriseTextRunnable implements Runnable {
  public final ContactDetailFragment owner;

  public SurpriseTextRunnable(ContactDetailFragment owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (FragmentUtils.isFragmentActive(owner)) {
      String fullSurprise = String.format(owner.getResources().getString(R.string.contact_detail_surprise_str),
              ContactDetailFragment.getDisplayName(owner));
      // Both spans cover the first occurrence of the name. For example, "Ann" found at index 10 is
      // styled from 10 to 13.
      int positionName = fullSurprise.indexOf(ContactDetailFragment.getDisplayName(owner));
      Spannable spannable = new SpannableString(fullSurprise);
      spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(owner.getActivity(), R.color.signup_default_none_col)),
              positionName,
              positionName + ContactDetailFragment.getDisplayName(owner).length(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannable.setSpan(new StyleSpan(Typeface.BOLD),
              positionName,
              positionName + ContactDetailFragment.getDisplayName(owner).length(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      ContactDetailFragment.getSurpriseText(owner).setText(spannable);
    }
  }
}
