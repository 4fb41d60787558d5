package com.syvaro.skytube.api

/** The portal service as the view models and RefreshTokenInterceptor use it; built anew at each read. */
val portalApiService: PortalApiService
    get() = getPortalApiService()
