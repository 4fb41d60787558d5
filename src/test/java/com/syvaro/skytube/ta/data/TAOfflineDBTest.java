package com.syvaro.skytube.ta.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syvaro.skytube.ta.model.TAOfflineRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * An offline punch is kept in taoffline.db (TADBOpenHelper over the WCDB stand-in) until it is sent:
 * stored, read back, deleted once sent.
 */
@RunWith(RobolectricTestRunner.class)
public class TAOfflineDBTest {

    @Test
    public void offlinePunchIsKeptUntilSent() {
        Context context = RuntimeEnvironment.getApplication();
        TAOfflineDB.storeOfflinePunchRecord(context, new TAOfflineRecord("QR-0001", 1, "2026-12-17T08:59:00"));

        List<TAOfflineRecord> kept = TAOfflineDB.getAllRecords(context);
        assertEquals(1, kept.size());
        assertEquals("QR-0001", kept.get(0).QRCode);
        assertEquals(1, kept.get(0).getAttendanceType());
        assertEquals("2026-12-17T08:59:00", kept.get(0).AttendanceOn);

        // sent: the punch leaves the store
        TAOfflineDB.deleteRecord(context, kept.get(0));
        assertTrue(TAOfflineDB.getAllRecords(context).isEmpty());
    }
}
