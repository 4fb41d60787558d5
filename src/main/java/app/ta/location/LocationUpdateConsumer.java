package app.ta.location;

import android.location.Location;

import com.syvaro.skytube.ta.fragment.TALocationFragment$10;

import java8.util.function.Consumer;

public final class LocationUpdateConsumer implements Consumer {
    public final TALocationFragment$10 fragment;
    public final Location location;

    public LocationUpdateConsumer(TALocationFragment$10 fragment, Location location) {
        this.fragment = fragment;
        this.location = location;
    }

    @Override
    public final void accept(Object o) {
        this.fragment.this$0.onCurrentLocationUpdated(this.location);
    }
}
