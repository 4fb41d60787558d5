/*
 * Empty response model, so Gson keeps none of the reply's fields.
 */
package app.log.network.model;

public class ReportResponse {
}
