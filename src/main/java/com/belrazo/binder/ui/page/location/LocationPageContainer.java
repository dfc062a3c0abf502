/*
 * Shows a location page's location string in a text view taken from its layout.
 */
package com.belrazo.binder.ui.page.location;

import android.content.Context;
import android.widget.TextView;

import com.belrazo.binder.R;

/**
 * Plain stand-in for the map view of a location page, which is a maps service and is not rebuilt:
 * it shows the location as text.
 */
public class LocationPageContainer extends AbsLocationPageContainer {

    private final TextView locationView;

    public LocationPageContainer(Context context) {
        super(context);
        // The lookup happens after super returns, because the base constructor has inflated the
        // layout by then.
        locationView = (TextView) findViewById(R.id.tv_location);
    }

    @Override
    protected void showLocation(String location) {
        // This is called on attach, when the constructor has already set locationView.
        locationView.setText(location);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_location_page;
    }
}
