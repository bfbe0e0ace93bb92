/*
 * RecyclerView adapter that shows one numbered drawable family as tappable cells and highlights
 * the selected one. At construction it counts drawables named prefix+1, prefix+2, and so on until
 * the first missing name, so the item count is fixed for the adapter's life. Each bound cell's
 * click goes through onCellTapped, which subclasses can override; the base version forwards to a
 * listener kept in a static field, so the listener passed last to the public constructor receives
 * the taps of every adapter that does not override it.
 */
package s4;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevel.icon.designer.neonicon.changer.R;

/**
 * Grid of one layer's drawables for the editor. The type is the layer, in the order that the
 * editor applies them: 0 shape, 1 background, 2 frame, 3 sticker, 4 glow.
 */
public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.Cell> {
    /**
     * Indexed by the public constructor's type argument; a type outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] PREFIXES = {"shape_", "background_", "frame_", "sticker_", "glow_"};

    public interface ShapeSelectListener {
        void onItemSelected(View view, int position);
    }

    public static ShapeSelectListener listener;

    /**
     * Read only while binding, so a new value shows on screen only after the adapter is notified
     * of a change.
     */
    public int selectedPosition;
    private final Context context;
    private final String prefix;
    private final int count;

    public ShapeAdapter(Context context, ShapeSelectListener listener, int type, int selected) {
        this(context, PREFIXES[type], selected);
        ShapeAdapter.listener = listener;
    }

    ShapeAdapter(Context context, String prefix, int selected) {
        this.context = context;
        this.prefix = prefix;
        this.selectedPosition = selected;
        int n = 0;
        // getIdentifier returns 0 for a missing name, so the first gap ends the count: with
        // shape_1, shape_2 and shape_4 present, the count is 2.
        while (drawableId(n) != 0) {
            n++;
        }
        this.count = n;
    }

    private int drawableId(int position) {
        return this.context.getResources().getIdentifier(this.prefix + (position + 1), "drawable", this.context.getPackageName());
    }

    /**
     * Hands a tapped cell to the screen.
     */
    void onCellTapped(View cell, int position) {
        listener.onItemSelected(cell, position);
    }

    @Override
    public Cell onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Cell(LayoutInflater.from(this.context).inflate(R.layout.item_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(final Cell holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        image.setImageResource(drawableId(position));
        image.setBackgroundColor(position == this.selectedPosition ? Color.YELLOW : Color.DKGRAY);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so it
                // stays right after items move; it is RecyclerView.NO_POSITION (-1) while the
                // holder is detached.
                onCellTapped(v, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.count;
    }

    public static class Cell extends RecyclerView.ViewHolder {
        public Cell(View itemView) {
            super(itemView);
        }
    }
}
