/*
 * A non-persistent preference row made of a horizontal strip of action buttons, each an icon with
 * an optional text label. Actions are appended to a list; getView clears and rebuilds every button
 * on each call, and a click reports the tapped button's action id to the OnActionListener. The row
 * reports itself as disabled, and the buttons are created after the base view has been bound.
 */
package com.pelmetix.lib.preference;

import android.content.Context;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.ActionItem;
import unnamed.FrameLayoutBuilder;
import unnamed.LayoutBuilder;
import unnamed.LinearLayoutBuilder;
import unnamed.ViewUtils;

public class MultiActionPreference extends Preference implements View.OnClickListener {
    /**
     * ActionItem entries in display order; getView rebuilds the buttons from this list.
     */
    private ArrayList actions;
    /**
     * Skeleton row from onCreateView, reused for as long as it has no parent.
     */
    private View cachedView;
    private OnActionListener actionListener;
    /**
     * Background resource for each button; 0 leaves the default background.
     */
    private int backgroundRes;

    public final void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public final void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public MultiActionPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initActions();
    }

    public MultiActionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initActions();
    }

    public MultiActionPreference(Context context) {
        super(context);
        initActions();
    }

    private void initActions() {
        actions = new ArrayList();
    }

    /**
     * Unlike addIconActions this does not call notifyChanged, so the new button appears the next
     * time getView runs.
     */
    public final void addAction(int action, int iconRes, int labelRes) {
        actions.add(new ActionItem(action, iconRes, labelRes));
    }

    /**
     * Each id serves as both the action id and the icon resource, with no label; for example,
     * addIconActions(R.drawable.a) reports R.drawable.a when clicked. The row is refreshed once,
     * after all ids are added.
     */
    public final void addIconActions(int... actions) {
        for(int action : actions) {
            ActionItem item = new ActionItem(action, action, 0);
            this.actions.add(item);
        }
        notifyChanged();
    }

    /**
     * Nothing is stored for this row.
     */
    @Override
    public boolean isPersistent() {
        return false;
    }

    /**
     * The row as a whole is disabled; clicks reach the individual buttons through their own
     * listeners.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * Builds only a FrameLayout with a minimum height, holding an empty horizontal LinearLayout
     * with the id widget_frame; getView fills that layout.
     */
    @Override
    protected View onCreateView(ViewGroup parent) {
        if (cachedView != null && cachedView.getParent() == null) {
            return cachedView;
        }

        Context context = parent.getContext();
        View view = new FrameLayout(context);
        view.setMinimumHeight((int) ViewUtils.resolveListItemHeight(context, 50));

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setId(android.R.id.widget_frame);

        FrameLayoutBuilder rule = LayoutBuilder.frameFillParent();
        rule.setGravity(Gravity.CENTER_VERTICAL);
        ((FrameLayout) view).addView(linearLayout, rule.getParams());

        cachedView = view;
        return view;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // The base getView binds the row first; the buttons below are added afterwards, so the
        // disabled state applied during binding does not reach them.
        View superView = super.getView(convertView, parent);

        LinearLayout linearLayout = (LinearLayout)superView.findViewById(android.R.id.widget_frame);
        // Buttons are rebuilt from scratch on every call, so changes to the list show without a
        // new skeleton.
        linearLayout.removeAllViews();

        if (actions != null) {
            boolean hasLabels = false;
            TextView textView;

            // Stops at the first item with a label, because one label is enough to choose the
            // labeled layout rule.
            for(Object o : actions) {
                ActionItem item = (ActionItem) o;
                if (item.labelRes != 0) {
                    hasLabels = true;
                    break;
                }
            }

            LinearLayoutBuilder buttonRule = LayoutBuilder.linear(
                    LayoutBuilder.WRAP_CONTENT, LayoutBuilder.FILL_PARENT);

            LinearLayoutBuilder labeledButtonRule = LayoutBuilder.linear(
                    LayoutBuilder.WRAP_CONTENT, LayoutBuilder.FILL_PARENT);

            LinearLayoutBuilder rule;
            if (hasLabels) {
                rule = labeledButtonRule;
            }
            else {
                rule = buttonRule;
            }

            // Only the rule chosen here gets weight with zero width. With no labels, every icon
            // button gets an equal share of the row. With any label, labeled buttons split the
            // remaining space and icon-only buttons keep their natural width.
            rule.withWeight();
            rule.setWidth(0);

            int padding = ViewUtils.dpToPx(2);
            View addButton;

            Context context = superView.getContext();
            for(Object o : actions) {
                ActionItem item = (ActionItem) o;
                ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER;

                ImageView imageView = new ImageView(context);
                imageView.setImageResource(item.iconRes);
                imageView.setScaleType(scaleType);

                if (item.labelRes != 0) {
                    // A labeled button is a horizontal layout holding the icon and then its text.
                    LinearLayout buttonLayout = new LinearLayout(context);
                    addButton = buttonLayout;
                    buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
                    buttonLayout.addView(imageView);

                    textView = new TextView(context);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setText(item.labelRes);
                    textView.setPadding(4, 0, 0, 0);
                    textView.setMaxLines(2);
                    textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

                    buttonLayout.addView(textView);
                    rule = labeledButtonRule;
                }
                else {
                    addButton = imageView;
                    rule = buttonRule;
                }

                if (backgroundRes != 0) {
                    addButton.setBackgroundResource(backgroundRes);
                }

                addButton.setOnClickListener(this);
                addButton.setFocusable(true);
                addButton.setClickable(true);

                // The tag lets onClick map the clicked view back to its action.
                addButton.setTag(item);

                // With 2dp as the base padding, buttons get 2dp on the sides and 4dp on the top
                // and bottom.
                addButton.setPadding(padding, padding*2, padding, padding*2);
                linearLayout.addView(addButton, rule.getParams());
            }
        }

        return superView;
    }

    /**
     * Ignores views without an ActionItem tag, and ignores clicks while no listener is set.
     */
    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag != null && tag instanceof ActionItem) {
            ActionItem item = (ActionItem)tag;
            OnActionListener listener = actionListener;

            if (listener != null) {
                actions.indexOf(item);
                listener.onActionSelected(item.action);
            }
        }
    }
}
