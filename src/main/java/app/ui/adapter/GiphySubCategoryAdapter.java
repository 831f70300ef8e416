/*
 * Lists the sub-categories of one Giphy category as tappable name rows in a RecyclerView. The list
 * is taken from the category once, in the constructor. Each bound row gets a click listener that
 * reports its sub-category to the listener set through setListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.giphy.GiphyCategorieObject;
import com.valretia.zippie.entities.giphy.GiphySubCategorieObject;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class GiphySubCategoryAdapter extends RecyclerView.Adapter<GiphySubCategoryAdapter. GiphySubCategoryViewHolder >
{

    public interface GiphySubCategorySelectListener
    {

        void onSubCategorySelected( GiphySubCategorieObject item );
    }


    /**
     * Falls back to an empty list when the category or its sub-category list is null, so
     * getItemCount always has a list. Otherwise it holds the category's own list object.
     */
    protected List<GiphySubCategorieObject> subCategories;

    private GiphySubCategorySelectListener listener;

    public GiphySubCategoryAdapter( Context context, GiphyCategorieObject categoryObject )
    {
        subCategories = new ArrayList<GiphySubCategorieObject>();
        if ( categoryObject != null )
        {
            if ( categoryObject.getGiphySubCategorieObects() != null )
            {
                subCategories = categoryObject.getGiphySubCategorieObects();
            }
        }
    }


    /**
     * Only rows bound after this call receive the new listener, because bind copies the listener
     * into each row's click handler.
     */
    public void setListener( GiphySubCategorySelectListener list )
    {
        listener = list;
    }


    public int getItemCount()
    {
        return subCategories.size();
    }


    @Override
    public void onBindViewHolder( GiphySubCategoryViewHolder holder, int i )
    {
        GiphySubCategorieObject object = subCategories.get( i );
        if ( null != object )
        {
            // A null or empty name leaves the holder's previous text in place. Otherwise the name
            // is shown with its first letter capitalised.
            if ( !TextUtils.isEmpty( object.getName() ) )
            {
                holder.nameView.setText( Utils.capitalizeFirst( object.getName() ) );
            }

            // Passes the listener as it is at bind time.
            holder.bind( object, listener );
        }
    }


    @Override
    public GiphySubCategoryViewHolder onCreateViewHolder( ViewGroup viewGroup, int i )
    {
        View view = LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.message_giphy_sub_item_categories_lay, viewGroup, false );

        return new GiphySubCategoryViewHolder( view );
    }


    /**
     * The RecyclerView viewholder
     * 
     */
    public class GiphySubCategoryViewHolder extends RecyclerView.ViewHolder
    {

        public VodiTextView nameView;


        public GiphySubCategoryViewHolder( View v )
        {

            super( v );
            nameView = (VodiTextView) v.findViewById( R.id.messsage_sub_categories_item_name_id );

        }


        public void bind( final GiphySubCategorieObject item, final GiphySubCategorySelectListener listener )
        {
            // Each bind installs a new click listener, replacing the one the recycled view had for
            // its previous sub-category.
            this.itemView.setOnClickListener( new GiphySubCategoryClickListener( this, listener, item ) );
        }
    }
}
