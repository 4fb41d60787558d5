/*
 * Kinds of location source: network, GPS, or a still-locating state.
 */
package com.syvaro.skytube.controller.location;

public enum ELocationType {

    /**
     * 網路
     */
    NETWORK,

    /**
     * GPS
     */
    GPS,

    /**
     * 定位中
     */
    LOCATING;

    private ELocationType() {
    }
}
