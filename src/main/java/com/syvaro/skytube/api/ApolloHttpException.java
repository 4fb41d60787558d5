/*
 * Unchecked exception that carries request failures to RxJava onError; the four constructors only
 * forward message and cause to RuntimeException.
 */
package com.syvaro.skytube.api;

public class ApolloHttpException extends RuntimeException {
    public ApolloHttpException() {
    }

    public ApolloHttpException(String message) {
        super(message);
    }

    public ApolloHttpException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public ApolloHttpException(Throwable throwable) {
        super(throwable);
    }
}
