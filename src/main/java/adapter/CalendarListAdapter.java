/*
 * Shows expired reminders with the same row layout and Holder as CalendarAdapter. Each row is
 * drawn at half opacity and gets no click listener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.finger_playing.tvprojector.R;
import com.privevia.assemble.reminder.bean.Calendarer;

import java.util.List;

/** The expired reminders, shown as the coming ones are. */
public class CalendarListAdapter extends RecyclerView.Adapter<CalendarAdapter.Holder> {
    private final Context context;
    private final List<Calendarer> items;

    public CalendarListAdapter(Context context, List<Calendarer> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public CalendarAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CalendarAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_calendar, parent, false));
    }

    @Override
    public void onBindViewHolder(CalendarAdapter.Holder holder, int position) {
        holder.bind(items.get(position));
        // Alpha is set on every bind, because a recycled row keeps whatever alpha it had last.
        holder.itemView.setAlpha(0.5f);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
