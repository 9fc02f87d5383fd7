/*
 * Holds a list of items for a RecyclerView and inflates each row from the layout id a subclass
 * gives. Binding goes to bindItem unless the subclass overrides onBindViewHolder. The data methods
 * come in pairs of names that do the same thing.
 */
package recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** List adapter: a subclass names its row layout and binds a row, by bindItem or onBindViewHolder. */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context context;
    private List<T> items = new ArrayList<>();

    public BaseAdapter(Context context) {
        this.context = context;
    }

    /** The row layout; a subclass gives it under this name or as getLayoutId. */
    public int getItemLayoutId() {
        // This defaults through getLayoutId to 0, so a subclass must override one of the two or
        // inflation fails.
        return getLayoutId();
    }

    public int getLayoutId() {
        return 0;
    }

    public void bindItem(RecyclerViewHolder holder, int position) {
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // The given list is kept, not copied, so later outside changes need notifyDataChanged.
        // Null becomes an empty list, so getItemCount stays valid.
        this.items = items == null ? new ArrayList<>() : items;
        // Rebinds every row, with no item animations.
        notifyDataSetChanged();
    }

    public void clearItems() {
        setItems(new ArrayList<>());
    }

    public List<T> getData() {
        return getItems();
    }

    public void setData(List<T> data) {
        setItems(data);
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }
}
