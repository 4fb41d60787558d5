package com.syvaro.skytube

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * Glideの設定を入れられるようにするためのカスタムModuleの実装クラス
 */
@GlideModule
class TubeGlideModule : AppGlideModule()
