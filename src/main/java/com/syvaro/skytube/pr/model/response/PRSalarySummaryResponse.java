/*
 * Wraps the backend's summary list and scans it linearly; each lookup returns the first match or
 * null, and id matching ignores case.
 */
package com.syvaro.skytube.pr.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.pr.model.PRSalarySummary;

import java.util.List;

public class PRSalarySummaryResponse extends BaseBackendResponse<List<PRSalarySummary>> {

    public PRSalarySummary findSalarySummary(String targetSalaryId) {
        for (PRSalarySummary summary : getData()) {
            // Each non-bonus entry must have a non-null salary id, or equalsIgnoreCase throws.
            if (!summary.isBonus() && summary.getOperationFinalResultSalaryId().equalsIgnoreCase(targetSalaryId)) {
                return summary;
            }
        }
        return null;
    }

    /**
     * True as soon as any entry is unviewed; an empty list gives false.
     */
    public boolean findNotView() {
        for (PRSalarySummary summary : getData()) {
            if (!summary.isViewed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mirrors findSalarySummary but checks only bonus entries against BonusFinalResultId.
     */
    public PRSalarySummary findBounsSummary(String targetBounsId) {
        for (PRSalarySummary summary : getData()) {
            if (summary.isBonus() && summary.getBonusFinalResultId().equalsIgnoreCase(targetBounsId)) {
                return summary;
            }
        }
        return null;
    }

}
