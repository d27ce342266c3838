/*
 * RecyclerView adapter that shows a list of ARGB ints as ColorSwatchView cells. Lists submitted
 * through the inherited ListAdapter methods are diffed with DIFF_CALLBACK. Each swatch is built
 * and sized once in onCreateViewHolder and then recoloured on every bind. Click handlers read the
 * swatch's current colour, so a recycled view reports whatever onBindViewHolder last set.
 */
package app.palette;

import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

public class ColorAdapter extends ListAdapter<Integer, ColorAdapter.ColorViewHolder> {
    public ColorClickListener listener;

    public ColorAdapter(ColorClickListener listener) {
        super(DIFF_CALLBACK);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // Each bind only swaps the paint colour; size and listeners were fixed when the holder was
        // created.
        holder.swatch.setColor(getItem(position));
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ColorSwatchView swatch = new ColorSwatchView(parent.getContext());
        // The colour is read at click time, not captured here, because this view is rebound to
        // other positions later.
        swatch.setOnClickListener(v -> listener.onColorClick(swatch.getColor()));
        // The listener's boolean is returned to the view as whether the long click was consumed.
        swatch.setOnLongClickListener(v -> listener.onColorLongClick(swatch.getColor()));
        // square swatches, a third of the list's height each
        int height = parent.getHeight() / 3;
        // Uses the parent's height at creation time, e.g. a 600 px tall list gives 200 x 200 px
        // swatches; an unmeasured parent of height 0 would give zero-size swatches.
        swatch.setLayoutParams(new GridLayoutManager.LayoutParams(height, height));
        return new ColorViewHolder(swatch);
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        public ColorSwatchView swatch;

        public ColorViewHolder(ColorSwatchView swatch) {
            super(swatch);
            this.swatch = swatch;
        }
    }

    public interface ColorClickListener {
        void onColorClick(int color);

        boolean onColorLongClick(int color);
    }

    public static final DiffUtil.ItemCallback<Integer> DIFF_CALLBACK = new DiffUtil.ItemCallback<Integer>() {
        @Override
        public boolean areItemsTheSame(Integer oldColor, Integer newColor) {
            // Colours are compared by value for both identity and content, so two equal colours in
            // a list count as the same item.
            return oldColor.equals(newColor);
        }

        @Override
        public boolean areContentsTheSame(Integer oldColor, Integer newColor) {
            return oldColor.equals(newColor);
        }
    };
}
