package app.common.http.handler;

import net.melsatia.EntityCallback;

/**
 * A typed response callback handed to the HTTP clients (BaseBackendResponse.getBackendResponse): the
 * body, success or error, parsed as {@code T}.
 */
public abstract class ResponseHandler<T> extends EntityCallback<T> {
    public ResponseHandler(Class<T> entityType) {
        super(entityType);
    }
}
