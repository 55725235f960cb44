/*
 * Adds a secondary action area to the right of an enum preference row: an icon inside a clickable
 * frame, a divider and a progress bar. onBindView looks these views up each time the row is bound.
 * updateActionState sets their state from actionAvailable, loading, isEnabled and whether there is
 * a target to act on. performAction runs the click listener if one is set, and otherwise opens the
 * dialog of the preference group named by the dependantCategory attribute. The built row is reused
 * through cachedView while it is detached.
 */
package com.pelmetix.widgets.preference;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelmetix.lib.preference.DialogPreferenceGroup;
import com.pelmetix.lib.preference.EnumPreference;
import com.pelmetix.lib.utils.AttributeReader;
import com.pelmetix.lib.utils.AttributeReader2;
import com.pelmetix.lib.utils.ColorMatrixUtils;
import com.pelmetix.lib.utils.DimenUtils;
import com.pelmetix.widgets.WidgetIds;
import com.pelmetix.widgets.WidgetLayouts;

public class EnumActionPreference extends EnumPreference {

    private int             actionIconRes;
    private String          dependantCategoryKey;
    private boolean         actionAvailable;
    private boolean         loading;
    private int             rippleBackground;
    private View            cachedView;

    private View            divider;
    private View            actionButton;
    private ImageView       actionIcon;
    private ProgressBar     progressBar;

    /**
     * One desaturating filter, shared by all instances, greys out the icon when the action is
     * unavailable.
     */
    private static ColorFilter disabledFilter;
    static {
        final ColorMatrix matrix = new ColorMatrix();
        ColorMatrixUtils.desaturate(matrix);
        disabledFilter = new ColorMatrixColorFilter(matrix);
    }
    private OnPreferenceClickListener clickListener;
    
    public EnumActionPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            final AttributeReader2 attributes = AttributeReader.of(context, attrs);
            actionIconRes = attributes.getResourceId("actionIcon");
            dependantCategoryKey = attributes.getString("dependantCategory");
        }
        rippleBackground = DimenUtils.getSelectableBackground(context);
        actionAvailable = true;
        // Runs before any view exists and then changes nothing, because actionButton is still
        // null; onBindView repeats it once the views are found.
        updateActionState();
        this.setWidgetLayoutResource(WidgetLayouts.actionPreferenceWidget);
    }
    
    @Override
    protected View onCreateView(final ViewGroup parent) {
        // The cached row is reused only while detached, since a view that still has a parent
        // cannot be added to another one.
        if (this.cachedView != null && this.cachedView.getParent() == null) {
            return this.cachedView;
        }
        
        final View layout = super.onCreateView(parent);
        // remove the right padding
        layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(), 0, layout.getPaddingBottom());
        
        final View actionFrame = layout.findViewById(WidgetIds.actionFrame);
        // The frame gets the selectable background, so taps on it show feedback apart from the
        // row.
        actionFrame.setBackgroundResource(rippleBackground);
        actionFrame.setOnClickListener(new ActionFrameClickListener(this));
        
        this.cachedView = layout;
        
        return this.cachedView;
    }
    
    @Override
    protected void onBindView(final View view) {
        super.onBindView(view);
        divider = view.findViewById(WidgetIds.actionDivider);
        actionButton = view.findViewById(WidgetIds.actionFrame);
        // This replaces the click listener installed in onCreateView, as both look up the same
        // frame id.
        actionButton.setOnClickListener(new ActionButtonClickListener(this));
        actionIcon = (ImageView) actionButton.findViewById(WidgetIds.actionIcon);
        actionIcon.setImageResource(actionIconRes);
        progressBar = (ProgressBar) view.findViewById(WidgetIds.actionProgress);
        updateActionState();
    }
    
    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        updateActionState();
    }

    private void updateActionState() {
        // The action is enabled only when it is available, the preference is enabled and there is
        // a target: a click listener or a dependent category key.
        final boolean actionEnabled = actionAvailable && isEnabled() && (dependantCategoryKey != null || clickListener != null);
        if (actionButton != null) {
            actionButton.setEnabled(actionEnabled);
            // While loading, the progress bar replaces the divider; the icon keeps its place and
            // only its filter changes.
            final boolean showAction = !loading;
            if (actionIcon != null) {
                actionIcon.setColorFilter(actionEnabled ? null : disabledFilter);
            }
            if (divider != null) {
                divider.setVisibility(showAction ? View.VISIBLE : View.GONE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(!showAction ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    protected void onClick() {
        super.onClick();
    }
    
    protected final void performAction() {
        // A click listener takes precedence over the dependent category. A key that names no
        // preference, or one that is not a DialogPreferenceGroup, makes the call do nothing.
        if (clickListener != null) {
            clickListener.onPreferenceClick(this);
        }
        else if (dependantCategoryKey != null) {
            final Preference dependantPreference = getPreferenceManager().findPreference(dependantCategoryKey);
            if (dependantPreference instanceof DialogPreferenceGroup) {
                final DialogPreferenceGroup group = (DialogPreferenceGroup)dependantPreference;
                // The group's dialog is titled with this preference's title.
                group.setTitle(getTitle());
                group.openDialog();
            }
        }
    }
}
