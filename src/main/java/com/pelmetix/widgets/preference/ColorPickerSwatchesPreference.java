/*
 * Extends the color picker with a two-page dialog: a grid of preset swatches and a custom page
 * holding the parent's full picker. onCreateDialogView builds the pager and both pages.
 * onBindDialogView then binds the parent's picker logic to the custom page and marks the current
 * color in the grid. Picking a swatch commits it at once and closes the dialog, while the custom
 * page still commits through its Done button, and the added Cancel button closes without
 * committing.
 */
package com.pelmetix.widgets.preference;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelmetix.app.SwatchesAdapter;
import com.pelmetix.lib.utils.AttributeReader;
import com.pelmetix.lib.utils.DeviceUtils;
import com.pelmetix.lib.utils.Platform;
import com.pelmetix.lib.widget.PagerTabsAdapter;
import com.pelmetix.lib.widget.ViewPagerHeader;
import com.pelmetix.widgets.WidgetIds;
import com.pelmetix.widgets.WidgetLayouts;

import tiny.lib.misc.utils.Strings;

public class ColorPickerSwatchesPreference extends ColorPickerPreference implements AdapterView.OnItemClickListener {

    LayoutInflater  inflater;
    GridView        swatchesGrid;
    SwatchesAdapter swatchesAdapter;

    View            swatchesTab;
    View            customTab;
    PagerTabsAdapter   tabAdapter;

    int[]   swatches;
    boolean highlightSelection;

    public ColorPickerSwatchesPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setSwatches(AttributeReader.ofValues(context, attrs).getIntArray("entries"));
        highlightSelection = AttributeReader.of(context, attrs).getBoolean("highlightSelection");
        setNegativeButtonText(android.R.string.cancel);
    }

    /**
     * Copies the entries with the alpha byte forced to 0xff, e.g. 0x00ff00 becomes 0xff00ff00, so
     * they compare equal to opaque colors; a null array gives no swatches. The adapter is updated
     * only once it exists.
     */
    private void setSwatches(final int[] swatches) {
        final int[] tmp = swatches != null ? swatches : new int[0];
        this.swatches = new int[tmp.length];
        for (int i = 0; i < tmp.length; i++) {
            this.swatches[i] = 0xff000000 | tmp[i];
        }
        if (swatchesAdapter != null) swatchesAdapter.setColors(this.swatches);
    }

    @Override
    public int getDialogLayoutResource() {
        return WidgetLayouts.colorSwatchesDialog;
    }

    @Override
    protected View onCreateDialogView() {
        final View scrollView = super.onCreateDialogView();
        final Context context = scrollView.getContext();
        final ViewPager viewPager = (ViewPager) scrollView.findViewById(WidgetIds.viewPager);
        final ViewPagerHeader viewPagerHeader = (ViewPagerHeader) scrollView.findViewById(WidgetIds.viewPagerHeader);
        tabAdapter = new PagerTabsAdapter(viewPager, viewPagerHeader);
        inflater = LayoutInflater.from(context);
        
        customTab = inflater.inflate(WidgetLayouts.colorPickerDialog, null);
        swatchesTab = inflater.inflate(WidgetLayouts.colorSwatchesPage, null);
        
        swatchesGrid = (GridView) swatchesTab.findViewById(WidgetIds.swatchesGrid);
        // Six columns on tablets, four otherwise.
        swatchesGrid.setNumColumns(DeviceUtils.isTablet() ? 6 : 4);
        // The highlighted item layout is used only when both the highlightSelection attribute and
        // the platform flag allow it.
        swatchesAdapter = new SwatchesAdapter(
                context,
                swatches,
                highlightSelection && Platform.selectionHighlightSupported ? WidgetLayouts.swatchItemHighlighted : WidgetLayouts.swatchItem
        );
        swatchesGrid.setAdapter(swatchesAdapter);
        swatchesGrid.setOnItemClickListener(this);
        
        tabAdapter.addTab(swatchesTab, Strings.get("tab_swatches"));
        tabAdapter.addTab(customTab, Strings.get("tab_custom"));
        viewPager.setAdapter(tabAdapter);

        return scrollView;
    }

    @Override
    protected void onBindDialogView(final View view) {
        // The parent's view lookups run against customTab, the inflated picker page, because the
        // dialog view passed in is the pager container.
        super.onBindDialogView(customTab);
        final int selectedColor = getColor();
        int pos = 0;
        for (; pos < swatches.length; ++pos) {
            if (selectedColor == swatches[pos]) break;
        }
        // A current color not among the swatches is appended, so pos, equal to the old length,
        // becomes its index; e.g. with 4 swatches the color lands at index 4 of a 5-entry array.
        if (pos == swatches.length) {
            final int[] sw = new int[swatches.length + 1];
            sw[swatches.length] = selectedColor;
            System.arraycopy(swatches, 0, sw, 0, swatches.length);
            setSwatches(sw);
        }
        if (highlightSelection) {
            swatchesAdapter.setSelectedPosition(pos);
            swatchesGrid.setSelection(pos);
        }
    }

    @Override
    public void onItemClick(final AdapterView view, View arg1, final int position, long arg3) {
        final int color = (Integer) view.getItemAtPosition(position);
        // As with the custom picker, the change listener may refuse the pick.
        if (callChangeListener(color)) {
            setColor(color);
        }
        // On acceptance, setColor has already persisted the pick and, through updateViews, set
        // pendingColor to it, so the commit that dismissDialog performs stores the same color.
        dismissDialog();
    }

    static {
        // Registers text for the tab title keys looked up in onCreateDialogView.
        Strings.register("tab_swatches", "Swatches");
        Strings.register("tab_custom", "Custom");
    }
}
