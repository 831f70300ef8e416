/*
 * ArrayAdapter whose notifyDataSetChanged first calls ThreadUtil.throwIfNotCalledOnMainThread with
 * the caller's simple class name, logs memory info, and then refreshes. Constructors without items
 * start from a new empty ArrayList, so add and remove work. The array constructors wrap the array
 * with Arrays.asList, a fixed-size list, so add or remove on those adapters throws
 * UnsupportedOperationException.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;

import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ThreadUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainThreadArrayAdapter<T> extends ArrayAdapter<T>
{
	public MainThreadArrayAdapter(@NonNull Context context, @LayoutRes int resource)
	{
		// A growable empty list, so items can be added later.
		super(context, resource, 0, new ArrayList<T>());
	}
	
	@Override
	public T getItem(int position)
	{
		return super.getItem(position);
	}
	
	@Override
	public int getCount()
	{
		return super.getCount();
	}
	@Override
	public void notifyDataSetChanged()
	{
		// Frame 0 of a fresh stack trace is this method, so frame 1 is whoever called it. For
		// example, a fragment calling notifyDataSetChanged passes its own class name.
		ThreadUtil.throwIfNotCalledOnMainThread(MemoryUtil.getSimpleClassName(new Throwable().getStackTrace()[1].getClassName()));
		ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getMemoryInfo());
		super.notifyDataSetChanged();
	}

	public MainThreadArrayAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId)
	{
		super(context, resource, textViewResourceId, new ArrayList<T>());
	}

	public MainThreadArrayAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull T[] objects)
	{
		// The list is backed by the caller's array and cannot change size.
		super(context, resource, 0, Arrays.asList(objects));
	}

	public MainThreadArrayAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId,
			@NonNull T[] objects)
	{
		super(context, resource, textViewResourceId, Arrays.asList(objects));
	}

	public MainThreadArrayAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<T> objects)
	{
		// The given list itself is held, so adapter edits change the caller's list as well.
		super(context, resource, 0, objects);
	}

}
