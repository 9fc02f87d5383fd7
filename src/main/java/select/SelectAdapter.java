/*
 * Generic RecyclerView adapter: a subclass supplies the layout id and holder for each position,
 * and the base class inflates the row, binds the item through ItemHolder.bind and routes taps and
 * long presses to one shared listener.
 */
package select;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Selection list: a subclass names each row's layout and holder; a tap reports the row's item. */
public abstract class SelectAdapter<T> extends RecyclerView.Adapter<SelectAdapter.ItemHolder<T>> {
    private List<T> data = new ArrayList<>();
    private OnItemClickListener<T> listener;

    protected abstract int getItemLayoutId(int position, T item);

    protected abstract ItemHolder<T> createViewHolder(View itemView, int position);

    public void setData(List<T> data) {
        // A null list becomes an empty one so getItemCount never fails; a non-null list is kept by
        // reference, so outside edits show after the next notify.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every row its own type, which is how
        // onCreateViewHolder learns the position; a holder is only recycled into the same
        // position.
        return position;
    }

    @Override
    public ItemHolder<T> onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(getItemLayoutId(position, data.get(position)), parent, false);
        return createViewHolder(view, position);
    }

    @Override
    public void onBindViewHolder(ItemHolder<T> holder, int position) {
        T item = data.get(position);
        holder.bind(item);
        // Listeners are set again on every bind, so each lambda captures the item currently at
        // that row.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(holder, item);
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) listener.onItemLongClick(holder, item);
            // The long press counts as consumed only when a listener is set; without one, normal
            // long-click handling goes on.
            return listener != null;
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(ItemHolder<T> holder, T item);

        void onItemLongClick(ItemHolder<T> holder, T item);
    }

    public static class ItemHolder<T> extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }

        public void bind(T item) {
        }
    }
}
