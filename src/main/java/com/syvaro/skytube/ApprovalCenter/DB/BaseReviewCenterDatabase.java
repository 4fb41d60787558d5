/*
 * Declares no members, so implementing it adds no methods.
 */
package com.syvaro.skytube.ApprovalCenter.DB;

public interface BaseReviewCenterDatabase {
}
