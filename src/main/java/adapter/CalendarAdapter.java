/*
 * Shows a list of reminders in a RecyclerView, one item_calendar row each, filled by Holder.bind
 * from a Calendarer. The adapter reads the list it was given on every count and bind, so changes
 * to that list appear after the usual notify calls. Every row gets the same click listener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.finger_playing.tvprojector.R;
import com.privevia.assemble.reminder.bean.Calendarer;

import java.util.List;

/** The coming reminders: title, time, note and importance; a tap goes to the screen's listener. */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.Holder> {
    private final Context context;
    private final View.OnClickListener listener;
    private final List<Calendarer> items;

    public CalendarAdapter(Context context, View.OnClickListener listener, List<Calendarer> items) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets RecyclerView add the row itself,
        // while the row still gets the parent's layout parameters.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_calendar, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(items.get(position));
        // One listener serves all rows and is given only the clicked view, not the position, so it
        // has to tell rows apart by that view.
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }

        /**
         * Each view is looked up again on every bind. The importance line is the fixed label
         * followed by the heavy value.
         */
        void bind(Calendarer item) {
            ((TextView) itemView.findViewById(R.id.tv_event_title)).setText(item.getEventTitle());
            ((TextView) itemView.findViewById(R.id.tv_event_time)).setText(item.getStartTime());
            ((TextView) itemView.findViewById(R.id.tv_event_desc)).setText(item.getDescription());
            ((TextView) itemView.findViewById(R.id.tv_event_heavy)).setText("重要程度 " + item.getHeavy());
        }
    }
}
