/*
 * Dialog that lists album folders so the user can pick one, or several when multiple selection is
 * allowed, and reports the chosen absolute paths to a SelectionListener as a set. On show it may
 * inject a toggle button into the title bar, hides the list, shows the progress view and submits
 * the FolderLoader task to a background thread. onAlbumsLoaded receives the albums, builds a
 * FolderAdapter, shows the list or the empty view and hides the progress. In multi-select mode the
 * positive button is visible only while selectAll is on and enabled only while the adapter has a
 * selection. The visibility listener gets true on show and false on dismiss or cancel.
 */
package com.pelmetix.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelmetix.widgets.WidgetDrawables;
import com.pelmetix.widgets.WidgetIds;
import com.pelmetix.widgets.WidgetLayouts;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import unnamed.ExAlertDialog;
import unnamed.ExecutableTask;
import unnamed.DialogDismissClickListener;
import unnamed.DialogToggleClickListener;
import unnamed.FolderAdapter;
import unnamed.FolderInfo;
import unnamed.FolderItemClickListener;
import unnamed.FolderLoader;
import unnamed.PreferenceChangeListener;
import unnamed.Threads;
import unnamed.ViewUtils;

import unnamed.TinyLog;
import unnamed.LayoutBuilder;

public final class GalleryAlbumSelectionDialog extends ExAlertDialog {
    public FolderAdapter adapter;
    Button extraButton;
    ListView listView;
    View progressView;
    View emptyView;
    /**
     * Preselected items; only the size is read here, in onShow, where more than one entry switches
     * select-all on.
     */
    public Set selectedItems;
    /**
     * Multi-check mode flag: it controls the positive button's visibility, whether the adapter is
     * checkable, and whether the positive click collects paths.
     */
    public boolean selectAll;
    public boolean allowMultiple = false;
    private SelectionListener selectionListener;
    private PreferenceChangeListener visibilityListener;
    /**
     * Cleared by show and set by onDismiss and onCancel, so it tells whether the dialog is
     * currently closed.
     */
    public boolean dismissed;

    /**
     * The item listener and the loader task both receive this dialog; the task is submitted again
     * on every show.
     */
    private AdapterView.OnItemClickListener itemClickListener = new FolderItemClickListener(this);
    private ExecutableTask observer = new FolderLoader(this);

    public GalleryAlbumSelectionDialog(Context context) {
        super(context);
    }

    public final void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * Reports one path as a one-element set, the same shape that a multi-select confirmation
     * reports.
     */
    public final void selectPath(String path) {
        Set paths = new HashSet();
        paths.add(path);
        this.notifySelection(paths);
    }

    /**
     * With no listener set, the selection is dropped silently.
     */
    private void notifySelection(Set set) {
        if (selectionListener != null)
            selectionListener.onSelected(set);
    }

    @Override
    protected final View createView(Context context) {
        // Inflated without a parent. The list, progress, empty and extra button views are kept so
        // that onShow and onAlbumsLoaded can switch their visibility.
        View rootView = getLayoutInflater().inflate(WidgetLayouts.albumSelectionDialog, null);
        listView = (ListView) rootView.findViewById(android.R.id.list);
        listView.setOnItemClickListener(itemClickListener);
        progressView = rootView.findViewById(android.R.id.progress);
        emptyView = rootView.findViewById(android.R.id.empty);
        extraButton = (Button) rootView.findViewById(WidgetIds.extraButton);
        return rootView;
    }

    /**
     * Returns false both when getButton returns null and when the button is not VISIBLE.
     */
    final boolean isButtonVisible(int btn) {
        Button button = this.getButton(btn);
        return button != null && button.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void onPrepare() {
        // In multi-select mode the positive button is labelled as the OK confirmation.
        if (allowMultiple)
            setButtonTextRes(DialogInterface.BUTTON_POSITIVE, android.R.string.ok);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Paths are collected only for the positive button in select-all mode with at least one
        // checked row. Each selected position is mapped to its folder's absolute directory path,
        // so equal paths collapse into one set entry.
        if (allowMultiple && selectAll && which == DialogInterface.BUTTON_POSITIVE && adapter != null && adapter.hasSelection()) {
            Set set = new HashSet();
            for (int i : (ArrayList<Integer>) adapter.selectedPositions) {
                FolderInfo item = adapter.getFolder(i);
                set.add(item.dir.getAbsolutePath());
            }
            notifySelection(set);
        }

        // The base handler runs for every click, after any notification.
        super.onClick(dialog, which);
    }

    /**
     * The button is updated before the checkboxes switch. With no adapter yet, onAlbumsLoaded
     * later creates one that is checkable only if allowMultiple and selectAll are both set.
     */
    public final void setSelectAll(boolean bool) {
        selectAll = bool;
        updateConfirmButton();
        if (adapter != null)
            adapter.setCheckable(selectAll);
    }

    /**
     * Requires the positive button to exist. The button is visible only while selectAll is on, and
     * it stays disabled until an adapter with a selection exists.
     */
    public final void updateConfirmButton() {
        boolean enabled = adapter != null && adapter.hasSelection();
        Button b = getButton(DialogInterface.BUTTON_POSITIVE);
        b.setVisibility(selectAll ? View.VISIBLE : View.GONE);
        b.setEnabled(enabled);
    }

    // Fills the list with the loaded albums, or shows the empty view when there are none
    public final void onAlbumsLoaded(FolderInfo[] albums) {
        // The adapter is created even for null or empty input, so adapter is non-null after any
        // load.
        adapter = new FolderAdapter(this, albums, allowMultiple && selectAll);
        if (albums != null && albums.length != 0) {
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            // The extra button appears only when none of the three dialog buttons is visible, so
            // an empty dialog without buttons still offers one control, and that control dismisses
            // the dialog.
            extraButton.setVisibility(isButtonVisible(DialogInterface.BUTTON_POSITIVE)
                    || isButtonVisible(DialogInterface.BUTTON_NEGATIVE)
                    || isButtonVisible(DialogInterface.BUTTON_NEUTRAL) ? View.GONE : View.VISIBLE);
            extraButton.setOnClickListener(new DialogDismissClickListener(this));
        }
        // Run again because the adapter was just replaced and the enabled state depends on its
        // selection.
        updateConfirmButton();
        progressView.setVisibility(View.GONE);
    }

    @Override
    public final void show() {
        // Reset before showing, so a reused dialog does not keep reporting itself as dismissed.
        dismissed = false;
        super.show();
    }

    public final void setVisibilityListener(PreferenceChangeListener listener) {
        visibilityListener = listener;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // Sent with a null key and true; onDismiss and onCancel send false.
        if (null != visibilityListener)
            visibilityListener.onPreferenceChanged(null, true);

        if (allowMultiple) {
            try {
                View root = listView.getRootView();

                // Injection is skipped when the title is a custom view or already holds the button.
                if (root.findViewById(WidgetIds.customTitle) == null && root.findViewById(WidgetIds.titleButton) == null) {
                    // try to inject an extra button into the title bar
                    LinearLayout layout = (LinearLayout) root.findViewById(android.R.id.icon).getParent();

                    // The last child of the layout holding the icon view is the view that precedes
                    // the injected button. A wrap-content width becomes width 0 with weight 1, so
                    // that child takes the free space and pushes the new button to the row's end.
                    View checkAllPlaceholder = layout.getChildAt(layout.getChildCount() - 1);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) checkAllPlaceholder.getLayoutParams();

                    if (params.width == LayoutBuilder.WRAP_CONTENT) {
                        params.width = 0;
                        params.weight = 1;
                        checkAllPlaceholder.setLayoutParams(params);
                    }

                    ImageView iv = new ImageView(root.getContext());
                    // This id is what the check above looks for, so showing the dialog again does
                    // not add a second button.
                    iv.setId(WidgetIds.titleButton);
                    iv.setImageResource(WidgetDrawables.titleButtonIcon);
                    iv.setClickable(true);
                    iv.setFocusable(true);
                    iv.setBackgroundResource(ViewUtils.getSelectableBackgroundResId(root.getContext()));

                    // A 40 dp minimum touch size, converted to pixels.
                    int side = ViewUtils.dpToPx(40);
                    iv.setMinimumWidth(side);
                    iv.setMinimumHeight(side);

                    iv.setScaleType(ImageView.ScaleType.CENTER);
                    iv.setVisibility(allowMultiple ? View.VISIBLE : View.GONE);
                    iv.setOnClickListener(new DialogToggleClickListener(this));

                    layout.addView(iv, LayoutBuilder.linearWrapContent().setGravity(Gravity.CENTER_VERTICAL).getParams());
                }
            } catch (Exception ex) {
                // Any failure while injecting is logged. Examples are a missing icon view, a
                // parent that is not a LinearLayout, or layout params of another type. Select-all
                // mode is then switched off.
                TinyLog.logThrowable("injectButton failed", ex);
                setSelectAll(false);
            }

            // Select-all starts on only when more than one item was preselected: one preselected
            // path leaves single-pick mode, two turn it on.
            selectAll = selectedItems != null && selectedItems.size() > 1;
            setSelectAll(selectAll);
        }

        // INVISIBLE keeps the list's space in the layout while the progress view shows until
        // onAlbumsLoaded swaps them back.
        listView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        Threads.submitTask(observer);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Dismiss and cancel both mark the dialog closed and report false to the visibility
        // listener.
        dismissed = true;
        if (null != visibilityListener)
            visibilityListener.onPreferenceChanged(null, false);
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dismissed = true;
        if (null != visibilityListener)
            visibilityListener.onPreferenceChanged(null, false);
    }
}
