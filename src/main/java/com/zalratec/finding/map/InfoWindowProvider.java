/*
 * Builds the view shown above a tapped marker, from its title.
 */
package com.zalratec.finding.map;

import android.view.View;

public interface InfoWindowProvider {

    public View getInfoView(String title);
}
