package com.syvaro.skytube.api

/** The auth service as the view models use it; built anew at each read, as getAuthApiService() does. */
val authApiService: AuthApiService
    get() = getAuthApiService()
