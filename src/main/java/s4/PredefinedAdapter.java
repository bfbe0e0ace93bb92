package s4;

import android.content.Context;
import android.view.View;

/**
 * Row of the ready-made icons "predefined_1", "predefined_2", ... A tap hands the position to
 * the screen's listener.
 */
public class PredefinedAdapter extends ShapeAdapter {
    public interface PredefinedSelectListener {
        void onItemSelected(View view, int position);
    }

    private final PredefinedSelectListener predefinedListener;

    public PredefinedAdapter(Context context, PredefinedSelectListener listener) {
        // A selection of -1 highlights no cell at first, since positions start at 0.
        super(context, "predefined_", -1);
        this.predefinedListener = listener;
    }

    /**
     * Goes to this adapter's own listener, not the static one, so this screen leaves the editor's
     * listener as it was.
     */
    @Override
    void onCellTapped(View cell, int position) {
        this.predefinedListener.onItemSelected(cell, position);
    }
}
