/*
 * Shows virtual phone numbers as card rows with name, number, location, status and days left. An
 * expired number gets a red expired status and no expiry line. An active number gets a green
 * status and a day count that turns red once it is within expiryWarningDays. Each view holder is
 * its own click listener; on a tap it fetches the adapter's current listener and passes itself and
 * its position.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.parcel.ContactItem;

import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

public class VirtualNumberAdapter extends RecyclerView.Adapter<VirtualNumberAdapter.VirtualNumberViewHolder>
{

    /**
     * number position click listener
     * 
     */
    public interface VirtualNumberClickListener
    {

        void onItemClick( VirtualNumberViewHolder holder, int position );
    }

    private Context context;

    private LayoutInflater inflater;

    /**
     * The caller's list, used directly. getItemCount calls size on it, so it must not be null.
     */
    private List<ContactItem> numbers;

    /**
     * Warning threshold in days, inclusive. With 7, a number with 7 days left shows red and one
     * with 8 days does not.
     */
    private int expiryWarningDays = 7;

    private VirtualNumberClickListener listener;


    /**
     * Constructor
     * 
     * @param context
     * @param numbers
     */
    public VirtualNumberAdapter( Context context, List<ContactItem> numbers )
    {
        this.context = context;
        this.inflater = LayoutInflater.from( context );
        this.numbers = numbers;
    }


    public VirtualNumberClickListener getListener()
    {
        return listener;
    }


    @Override
    public int getItemCount()
    {
        return numbers.size();
    }


    public void setListener( VirtualNumberClickListener listener )
    {
        this.listener = listener;
    }


    @Override
    public VirtualNumberViewHolder onCreateViewHolder( ViewGroup viewGroup, int i )
    {
        // The row layout's root is cast to CardView, which the holder's constructor requires.
        final CardView parent = (CardView) inflater.inflate( R.layout.virtual_number_item_lay, viewGroup, false );
        return new VirtualNumberViewHolder( parent, this );
    }


    @Override
    public void onBindViewHolder( VirtualNumberViewHolder holder, int i )
    {

        ContactItem current = numbers.get( i );
        if ( null != current )
        {
            holder.getNameView().setText( current.getName() );
            holder.getPhoneView().setText( current.getPhoneNumber() );
            holder.getCountryView().setText( current.getLocation() );
            String expiry;

            // case expired
            if ( !current.isActive() )
            {
                // Hiding the expiry view and setting its text to "" stops a recycled holder from
                // showing an older count.
                holder.getExpireView().setVisibility( View.GONE );
                holder.getStatusView().setText( context.getResources().getString( R.string.unlimited_status_expired_str ) );
                holder.getStatusView().setTextColor( ContextCompat.getColor( context, R.color.common_red_color_col ) );
                expiry = "";
            }
            else
            {
                holder.getExpireView().setVisibility( View.VISIBLE );
                holder.getStatusView().setText( context.getResources().getString( R.string.unlimited_status_active_str ) );
                holder.getStatusView().setTextColor( ContextCompat.getColor( context, R.color.common_green_color_col ) );
                // The plural form is chosen by the day count, which is also the format argument.
                // For example, 3 yields the resource's form for 3 with 3 filled in.
                expiry = context.getResources().getQuantityString( R.plurals.virtual_number_list_expire_days_str, numbers.get( i ).getDayCount(),
                        numbers.get( i ).getDayCount() );

                // Zero days falls inside the warning range, so the zero-day text is also red. For
                // example, 0 gives the zero-day string in red, 5 gives the plural text in red and
                // 12 gives it in the hint colour.
                if ( current.getDayCount() <= expiryWarningDays )
                {
                    if ( current.getDayCount() == 0 )
                    {
                        expiry = context.getResources().getString( R.string.virtual_number_list_expire_zero_days_str );
                    }
                    // set for warning;
                    holder.getExpireView().setTextColor( ContextCompat.getColor( context, R.color.common_red_color_col ) );
                }
                else
                {
                    // normal
                    holder.getExpireView().setTextColor( ContextCompat.getColor( context, R.color.signup_hint_custom_edittext_col ) );
                }
            }

            holder.getExpireView().setText( expiry );

        }
    }

    /**
     * a helper class to store the objects
     * 
     */
    public class VirtualNumberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        private VirtualNumberAdapter adapter;

        private VodiTextView nameView;

        private VodiTextView phoneView;

        private VodiTextView countryView;

        private VodiTextView expireView;

        private VodiTextView statusView;


        public VirtualNumberViewHolder( CardView itemView, VirtualNumberAdapter adapter )
        {
            super( itemView );
            // The card gets its click listener once, at creation, so rebinding needs no new
            // listener.
            itemView.setOnClickListener( this );
            this.adapter = adapter;
            this.nameView = (VodiTextView) itemView.findViewById( R.id.virtual_list_name_id );
            this.phoneView = (VodiTextView) itemView.findViewById( R.id.virtual_list_phone_id );
            this.countryView = (VodiTextView) itemView.findViewById( R.id.virtual_list_country_id );
            this.statusView = (VodiTextView) itemView.findViewById( R.id.virtual_list_status_id );
            this.expireView = (VodiTextView) itemView.findViewById( R.id.virtual_list_expire_id );
        }


        public VodiTextView getNameView()
        {
            return nameView;
        }


        public VodiTextView getPhoneView()
        {
            return phoneView;
        }


        public VodiTextView getCountryView()
        {
            return countryView;
        }


        public VodiTextView getExpireView()
        {
            return expireView;
        }


        public VodiTextView getStatusView()
        {
            return statusView;
        }


        @Override
        public void onClick( View v )
        {
            // The listener is fetched at click time, so a listener set after binding still works.
            // A tap with no listener is ignored.
            VirtualNumberClickListener clicklistener = adapter.getListener();
            if ( null != clicklistener )
            {
                // Passes the holder itself along with its position, so the receiver can read the
                // row's views.
                clicklistener.onItemClick( this, getPosition() );
            }
        }
    }
}
