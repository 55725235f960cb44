/*
 * A category whose child handling is delegated to a PreferenceList built with this category as its
 * callback. The public overrides forward to the delegate. The final callback methods (addItem,
 * findItem, removeItem, removeAllItems, getPreferenceAt, getTotalCount, attachToActivity,
 * notifyHierarchy) call the PreferenceCategory base versions, giving the delegate direct access to
 * the real group storage. Enabled state is kept in a separate field, and the category cannot be
 * selected.
 */
package com.pelmetix.lib.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

public class ExPreferenceCategory extends PreferenceCategory implements ItemContainer, PreferencesListener, ActivityAware {

    protected final PreferenceList delegate;
    /**
     * isEnabled returns only this value, the one last passed to setEnabled, and not the dependency
     * state the base class combines with it.
     */
    private boolean enabled = true;

    public ExPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created in the constructor, before any inflated child arrives, since addItemFromInflater
        // forwards to it.
        this.delegate = new PreferenceList(context, attrs, this);
    }

    @Override
    public final int getItemCount() {
        return delegate.getItemCount();
    }

    @Override
    public final Preference getItem(int position) {
        return delegate.getItem(position);
    }

    @Override
    public Preference getPreference(int position) {
        return delegate.getPreference(position);
    }

    @Override
    public int getPreferenceCount() {
        return delegate.getPreferenceCount();
    }

    @Override
    public void addItemFromInflater(Preference preference) {
        delegate.addItemFromInflater(preference);
    }

    @Override
    public Preference findPreference(CharSequence key) {
        return delegate.findPreference(key);
    }

    @Override
    protected void onAttachedToActivity() {
        delegate.onAttachedToActivity();
    }

    @Override
    public boolean removePreference(Preference preference) {
        return delegate.removePreference(preference);
    }

    @Override
    public void removeAll() {
        delegate.removeAll();
    }

    protected final void clearItems() {
        delegate.clearItems();
    }

    public final void setItemEnabled(Preference item, boolean enabled) {
        delegate.setItemEnabled(item, enabled);
    }

    @Override
    public final void onPreferencesLoaded(SharedPreferences sp) {
        PreferenceList list = this.delegate;
    }

    @Override
    public boolean isSelectable() {
        // Never selectable, so taps on the category header do nothing.
        return false;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The base class is updated first so that its own enabled handling still runs, then the
        // local flag is set.
        this.enabled = enabled;
    }

    @Override
    public final void attachToActivity() {
        // The onAttachedToActivity override forwards to the delegate, so this is the only route to
        // the base class hook.
        super.onAttachedToActivity();
    }

    @Override
    public final void notifyHierarchy() {
        notifyHierarchyChanged();
    }

    @Override
    public final Preference getPreferenceAt(int pos) {
        // Calls the base class directly. Calling the public override instead would route back into
        // the delegate.
        return super.getPreference(pos);
    }

    @Override
    public final int getTotalCount() {
        return super.getPreferenceCount();
    }

    @Override
    public final void addItem(Preference preference) {
        // Adds to the base group's storage, unlike addItemFromInflater, which hands the child to
        // the delegate.
        super.addItemFromInflater(preference);
    }

    @Override
    public final Preference findItem(CharSequence key) {
        return super.findPreference(key);
    }

    @Override
    public final boolean removeItem(Preference preference) {
        return super.removePreference(preference);
    }

    @Override
    public final void removeAllItems() {
        super.removeAll();
    }
}
