/*
 * A preference that collects its XML children into its own list, reports no children to the
 * framework, and draws as an invisible view. openDialog presents those children. A single
 * DialogPreference child is attached and shown through its own protected methods, reached by
 * reflection. Any other case opens a GroupDialog over this group, which reads the children through
 * the ItemContainer methods getItemCount and getItem. findPreference searches the private list
 * before the framework lookup.
 */
package com.pelmetix.lib.preference;

import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;

import tiny.lib.misc.utils.Reflection;
import tiny.lib.misc.utils.ReflectMethod;
import tiny.lib.misc.utils.StringUtils;

public class DialogPreferenceGroup extends PreferenceGroup implements ItemContainer {

    /**
     * Raw list of Preference objects, in inflation order, indexed by getItem.
     */
    ArrayList items = new ArrayList();
    HashSet keys = new HashSet();

    Preference.OnPreferenceChangeListener changeListener;
    PreferenceDialogHelper dialogHelper;
    GroupDialog currentDialog;

    public DialogPreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogPreferenceGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // A bare view with the widget_frame id that onBindView hides, so the group takes no
        // visible row.
        View res = new View(parent.getContext());
        res.setId(android.R.id.widget_frame);
        return res;
    }

    @Override
    protected void onBindView(View view) {
        view.setVisibility(View.GONE);
    }

    @Override
    public int getPreferenceCount() {
        // Returning 0 keeps the framework from listing or attaching the children, which are
        // reached only through getItem.
        return 0;
    }

    @Override
    public void addItemFromInflater(Preference preference) {
        // Inflated children go only into items, never into the base group, so they are not
        // attached to the hierarchy by the framework.
        items.add(preference);
    }

    public final void openDialog() {
        // A single dialog preference shows its own dialog through its protected showDialog
        if (items.size() == 1 && items.get(0) instanceof DialogPreference) {
            DialogPreference source = (DialogPreference) items.get(0);
            // A detached child is first given this group's manager via onAttachedToHierarchy,
            // because a DialogPreference needs a manager before it can show its dialog.
            if (source.getPreferenceManager() == null) {
                ReflectMethod atf = Reflection.findMethod(source.getClass(), "onAttachedToHierarchy", PreferenceManager.class);
                atf.invoke(source, getPreferenceManager());
            }
            ReflectMethod sd = Reflection.findMethod(source.getClass(), "showDialog", Bundle.class);
            // If showDialog cannot be found, control falls through to the group dialog.
            if (sd != Reflection.NO_METHOD) {
                sd.invoke(source, new Object[]{null});
                return;
            }
        }
        // Created lazily once and reused on later openings.
        if (dialogHelper == null) {
            dialogHelper = new PreferenceDialogHelper(getPreferenceManager());
        }
        // Each call builds a new GroupDialog and keeps it in currentDialog.
        currentDialog = new GroupDialog(this, getContext());
        currentDialog.show();
    }

    @Override
    public Preference findPreference(CharSequence key) {
        if (key != null) {
            final String sk = key.toString();
            Preference res = null;
            for (Object o : items) {
                final Preference p = (Preference) o;
                // Children without a key are skipped. With duplicate keys, the earliest child in
                // the list wins.
                if (!p.hasKey()) {
                    continue;
                }
                if (StringUtils.equal(p.getKey(), sk)) {
                    res = p;
                    break;
                }
            }
            if (res == null) {
                // Falls back to the framework lookup only when no listed child matches.
                res = super.findPreference(key);
            }
            return res;
        }
        return null;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final Preference getItem(int i) {
        return (Preference) items.get(i);
    }
}
