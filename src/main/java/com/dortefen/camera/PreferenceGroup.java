/*
 * Holds child preferences in insertion order, passes reloadValue on to every child, and looks up
 * ListPreference entries by key, searching nested groups too.
 */
package com.dortefen.camera;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

// A PreferenceGroup is a CameraPreference which contains a list of
// ListPreference.
public class PreferenceGroup extends CameraPreference {
    private ArrayList<CameraPreference> preferences = new ArrayList<CameraPreference>();

    public PreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addChild(CameraPreference child) {
        preferences.add(child);
    }


    // Removes a preference by index.
    public void removePreference(int index) {
        // Follows ArrayList rules: an index outside 0..size()-1 throws IndexOutOfBoundsException,
        // and removing shifts later children down by one.
        preferences.remove(index);
    }

    public CameraPreference get(int index) {
        return preferences.get(index);
    }

    public int size() {
        return preferences.size();
    }

    @Override
    public void reloadValue() {
        for (CameraPreference pref : preferences) pref.reloadValue();
    }

    /**
     * Depth-first in insertion order: the first ListPreference with an equal key is returned,
     * whether it is a direct child or inside a nested group. Children of any other type are
     * skipped, and null means there is no match anywhere.
     */
    public ListPreference findPreference(String key) {
        for (CameraPreference pref : preferences) {
            ListPreference found = null;
            if (pref instanceof ListPreference) {
                found = (ListPreference) pref;
                if (found.getKey().equals(key)) return found;
            } else if (pref instanceof PreferenceGroup) {
                found = ((PreferenceGroup) pref).findPreference(key);
                if (found != null) return found;
            }
        }
        return null;
    }
}
