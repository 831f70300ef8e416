/*
 * Shows contact details as list rows, each with a phone number and a divider line, and reuses row
 * views handed back by the list. getView fills the number from the detail's raw phone and hides
 * the divider under the last row only. getItem returns null instead of throwing for positions
 * outside the list.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

public class ContactDetailAdapter extends SearchableBaseAdapter
{
    public List<ContactInfoDetail> details;
    public Context context;

    public ContactDetailAdapter(Context context, List<ContactInfoDetail> itemList)
    {
        this.details = itemList;
        this.context = context;
    }
    
    @Override
    public int getCount()
    {
        return (details != null) ? details.size() : 0;
    }
    
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated only when no recycled view is offered. Inflating with a null
        // parent is why the InflateParams lint check is suppressed.
        if(convertView == null)
        {
            LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.custom_dialog_premium_contact_item_lay, null);
        }
        
        TextView contactNumberText = (VodiTextView) convertView.findViewById(R.id.custom_dialog_premium_contact_item_number_id);
        VodiTextView countryCallRateText = (VodiTextView) convertView.findViewById(R.id.custom_dialog_premium_contact_item_price_id);
        View convertLine = convertView.findViewById(R.id.item_line_id);
        // The number is cleared first, so a recycled row never shows the previous contact's number
        // when this detail is null or has an empty raw phone.
        contactNumberText.setText("");
        
        if(details.get(position) != null && details.get(position) instanceof ContactInfoDetail)
        {
            ContactInfoDetail detail = details.get(position);
        
            // An empty raw phone leaves the number text blank.
            if(!TextUtils.isEmpty(detail.getRawPhone()))
            {
                contactNumberText.setText(detail.getRawPhone());
            }
        }
        
        // The last row hides its divider. Other rows show it again, since a recycled view may have
        // had it hidden.
        if(position == getCount() -1)
        {
            convertLine.setVisibility(View.GONE);
        }
        else
        {
            convertLine.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }

    /**
     * Any position below 0 or at or past the size, or a null list, yields null.
     */
    @Override
    public ContactInfoDetail getItem(int position)
    {
        if(null != details && position >= 0 && position < details.size())
        {
            return details.get(position);
        }
        
        return null;
    }
}
