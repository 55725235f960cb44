/*
 * Adapter over an int array of colours: each cell shows its colour as the swatch background and
 * shows the mark only at the selected position. Cells are inflated or reused through
 * SwatchesAdapter$Holder.inflate2 with the layout id given to the constructor.
 */
package com.pelmetix.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import unnamed.ViewUtils;

public final class SwatchesAdapter extends BaseAdapter {
    private int swatchSize;
    private Context context;
    /**
     * -1 marks no cell. setSelectedPosition does not refresh the views, so a change shows only
     * when getView next runs for that cell.
     */
    private int selectedPosition = -1;
    private int[] colors;
    private int layoutId;

    @Override
    public final Object getItem(int i) {
        return getColor(i);
    }

    public SwatchesAdapter(Context context, int[] colors, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;

        // swatchSize receives the selectable-background resource id, which getView sets as the
        // swatch's image over the colour background.
        swatchSize = ViewUtils.getSelectableBackgroundResId(context);
        setColors(colors);
    }

    public final void setColors(int[] colors) {
        this.colors = colors;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // A null array counts as empty.
        return colors != null ? colors.length : 0;
    }

    private Integer getColor(int i) {
        // Boxed to Integer; the index must lie within colors, and nothing checks it.
        return colors[i];
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    public final void setSelectedPosition(int index) {
        selectedPosition = index;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SwatchesAdapter$Holder holder = (SwatchesAdapter$Holder) SwatchesAdapter$Holder.inflate2(SwatchesAdapter$Holder.class, convertView, context, parent, layoutId);
        int color = getColor(position);
        boolean isSelected = position == selectedPosition;

        holder.selectedMark.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        holder.swatch.setImageResource(swatchSize);
        holder.swatch.setBackgroundColor(color);

        return holder.itemView;
    }
}
