/*
 * View holder for one colour swatch cell, caching the swatch image and the selected-mark image
 * found in the cell view.
 */
package com.pelmetix.app;

import android.view.View;
import android.widget.ImageView;

import com.pelmetix.widgets.WidgetIds;

import unnamed.ExViewHolder;

class SwatchesAdapter$Holder extends ExViewHolder {
    ImageView selectedMark;
    ImageView swatch;

    public SwatchesAdapter$Holder(View i) {
        super(i);

        selectedMark = (ImageView) this.findView(WidgetIds.selectedMark);
        swatch = (ImageView) this.findView(WidgetIds.swatch);
    }
}
