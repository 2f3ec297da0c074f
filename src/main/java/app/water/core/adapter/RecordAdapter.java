/*
 * Shows today's intake records in a recycler view, each row with its drawable found by name, its
 * amount and its time. No tap is acted on here: a tap on the row and a tap on its delete icon each
 * hand the row's current position to the listener, which owns confirming and removing the record.
 */
package app.water.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ReminderData;

import apps.healthcare.waterreminder.R;

import java.util.ArrayList;

/**
 * Today's intake records, each with its icon, "N ml", time and a delete control.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordHolder> {

    public RecordDeleteListener listener;
    /**
     * The list is held by reference and read on each bind, so changes made to it elsewhere show
     * only after a notify call on this adapter.
     */
    public ArrayList<ReminderData> records;

    public RecordAdapter(RecordDeleteListener listener, ArrayList<ReminderData> records) {
        this.listener = listener;
        this.records = records;
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        ReminderData record = records.get(position);
        Context context = holder.itemView.getContext();
        // Same name-to-drawable lookup as the drink list; an unknown name resolves to 0.
        holder.icon.setImageResource(context.getResources().getIdentifier(record.getIcon(), "drawable", context.getPackageName()));
        holder.title.setText(record.getTitle());
        holder.time.setText(record.getTime());
        holder.itemView.setOnClickListener(v -> listener.onRecordClick(holder.getAdapterPosition()));
        // The delete icon only asks for confirmation; the index is the adapter position at tap
        // time.
        holder.delete.setOnClickListener(v -> listener.confirmDeleteRecord(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public static class RecordHolder extends RecyclerView.ViewHolder {
        public ImageView icon, delete;
        public TextView title, time;

        public RecordHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.recordIcon);
            title = itemView.findViewById(R.id.recordTitle);
            time = itemView.findViewById(R.id.recordTime);
            delete = itemView.findViewById(R.id.recordDelete);
        }
    }

    /**
     * Implemented by the screen that owns the records; both methods receive an adapter position.
     */
    public interface RecordDeleteListener {
        void confirmDeleteRecord(int index);

        void onRecordClick(int position);
    }
}
