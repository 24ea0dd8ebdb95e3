package com.calbelor.core.remoteconfig

import cyvatix.shared.remoteconfig.api.RemoteConfigParam

/**
 * The hotels' remote-config values; no hotels code reads one yet.
 */
enum class HlRemoteConfigParam(
    override val key: String,
    override val defaultValue: Any,
) : RemoteConfigParam
