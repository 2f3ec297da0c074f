/*
 * Binds the drink list to a recycler view and keeps which entry is chosen. Each row shows its
 * item's drawable, looked up by name, and its title. A tap stores the row's current adapter
 * position as the selection, redraws every row so the fade moves with it, and only then tells the
 * listener which position was picked, so the listener already sees the new selection.
 */
package app.water.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ItemData;

import apps.healthcare.waterreminder.R;

import java.util.ArrayList;

/**
 * The drinks to pick from, each with its icon and "N ml". The selected one is shown at full
 * opacity, the others faded.
 */
public class DrinkAdapter extends RecyclerView.Adapter<DrinkAdapter.DrinkHolder> {

    public DrinkSelectListener listener;
    public ArrayList<ItemData> items;
    /**
     * Starts at the first drink; the main screen reads it to pick the drink to log, so it must
     * stay a valid index into items.
     */
    public int selectedPosition = 0;

    public DrinkAdapter(DrinkSelectListener listener, ArrayList<ItemData> items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public DrinkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DrinkHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drink, parent, false));
    }

    @Override
    public void onBindViewHolder(DrinkHolder holder, int position) {
        ItemData item = items.get(position);
        Context context = holder.itemView.getContext();
        // The icon is stored as a drawable name; a name with no matching drawable resolves to 0.
        holder.icon.setImageResource(context.getResources().getIdentifier(item.getIcon(), "drawable", context.getPackageName()));
        holder.title.setText(item.getTitle());
        holder.itemView.setAlpha(position == selectedPosition ? 1f : 0.5f);
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time rather than captured at bind time, so a row that moved since
            // binding still reports where it is now.
            selectedPosition = holder.getAdapterPosition();
            // All rows are redrawn because both the old and the new selection change their
            // opacity.
            notifyDataSetChanged();
            listener.onDrinkSelected(selectedPosition);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class DrinkHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public DrinkHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.drinkIcon);
            title = itemView.findViewById(R.id.drinkTitle);
        }
    }

    public interface DrinkSelectListener {
        void onDrinkSelected(int position);
    }
}
