/*
 * Caches each looked-up view per id, so repeated binds of a recycled row skip findViewById.
 */
package recycler;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Row holder that finds and keeps the row's views by id. */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        View view = views.get(id);
        // A missing id caches null, so it is searched for again on the next call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked: a wrong target type fails with a ClassCastException at the
        // caller's assignment.
        return (V) view;
    }

    public <V extends View> V getView(int id) {
        return findView(id);
    }
}
