/*
 * Backend response whose payload is a list of TALocation items, adding no members.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.model.TALocation;

import java.util.List;

public class TAListLocationResponse extends BaseBackendResponse<List<TALocation>> {
}
