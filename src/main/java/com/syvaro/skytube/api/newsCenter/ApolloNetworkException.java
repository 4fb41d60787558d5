/*
 * Marks transport failures; it carries no message, and ApolloHttpException handlers also catch it.
 */
package com.syvaro.skytube.api.newsCenter;

import com.syvaro.skytube.api.ApolloHttpException;

public class ApolloNetworkException extends ApolloHttpException {
}
