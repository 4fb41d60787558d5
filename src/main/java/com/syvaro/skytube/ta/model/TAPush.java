/*
 * Serializable holder for a punch's location name, date, client IP and note; it has no behaviour.
 */
package com.syvaro.skytube.ta.model;

import java.io.Serializable;
import java.util.Date;

public class TAPush implements Serializable {

    public String LocationName;
    public Date punchDate;
    public String clientIp;
    public String Note;
}
