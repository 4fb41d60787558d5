package com.syvaro.skytube.api

/** The foundation service as the view models use it; built anew at each read, as getApolloApiService() does. */
val apolloApiService: ApolloApiService
    get() = getApolloApiService()
