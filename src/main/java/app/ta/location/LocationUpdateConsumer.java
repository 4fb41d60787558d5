/*
 * Consumer that ignores its argument and passes the captured Location to the fragment's
 * onCurrentLocationUpdated, so every accept call delivers that same location.
 */
package app.ta.location;

import android.location.Location;

import com.syvaro.skytube.ta.fragment.TALocationFragment;

import java8.util.function.Consumer;

public final class LocationUpdateConsumer implements Consumer {
    public final TALocationFragment fragment;
    public final Location location;

    public LocationUpdateConsumer(TALocationFragment fragment, Location location) {
        this.fragment = fragment;
        this.location = location;
    }

    @Override
    public final void accept(Object o) {
        this.fragment.onCurrentLocationUpdated(this.location);
    }
}
