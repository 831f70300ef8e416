/*
 * Click handler for one search-result row; on a tap it reports the row's option to the search
 * adapter's select listener.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.MoneyTransferFieldOptionObject;

public class MoneyTransferOptionClickListener implements View.OnClickListener
{
    private final FieldOptionSearchAdapter adapter;
    private final MoneyTransferFieldOptionObject option;

    public MoneyTransferOptionClickListener( final FieldOptionSearchAdapter searchAdapter, final MoneyTransferFieldOptionObject optionObject )
    {
        adapter = searchAdapter;
        option = optionObject;
    }

    public void onClick( final View view )
    {
        // The listener is read from the adapter at click time, so one set after binding still
        // receives the tap. A tap with no listener set is ignored.
        if ( null != adapter.getListener() )
        {
            adapter.getListener().onItemSelected(option);
        }
    }
}
