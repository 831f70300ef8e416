/*
 * Keeps items in step with a new list through single removals, insertions and moves. Each change
 * is reported with the matching RecyclerView notify call so it animates, and items are matched by
 * equals.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class SyncListAdapter<V, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {
    public ArrayList<V> items = new ArrayList<>();

    public void syncWith(List<V> data) {
        // Removals run from the end so earlier indexes stay valid, and afterwards items holds only
        // values found in data. For example, items A, B, C and data C, A, D: B is removed, C moves
        // to 0 and D is inserted at 2.
        for (int i = this.items.size() - 1; i >= 0; i--) {
            if (indexOf(data, this.items.get(i)) < 0) {
                removeItem(i);
            }
        }

        for (int i = 0; i < data.size(); i++) {
            V item = data.get(i);
            // With duplicates, indexOf returns the first equal element.
            int index = indexOf(this.items, item);
            if (index < 0) {
                insertItem(i, item);
            } else if (index != i) {
                moveItem(index, i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    private int indexOf(List<V> src, V aim) {
        for (int i = 0; i < src.size(); i++) {
            if (aim.equals(src.get(i))) {
                return i;
            }
        }
        return -1;
    }

    private void insertItem(int position, V item) {
        this.items.add(position, item);
        notifyItemInserted(position);
    }

    private void removeItem(int position) {
        this.items.remove(position);
        notifyItemRemoved(position);
    }

    private void moveItem(int fromPosition, int toPosition) {
        moveWithin(this.items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    private void moveWithin(List<V> list, int from, int to) {
        // Removing and then adding at the target index shifts the elements between the two
        // positions by one.
        list.add(to, list.remove(from));
    }

    public void addItem(V item) {
        this.items.add(item);
        notifyItemInserted(this.items.size() - 1);
    }

    @Override
    public abstract void onBindViewHolder(K holder, int position);

    @Override
    public abstract K onCreateViewHolder(ViewGroup parent, int viewType);
}
