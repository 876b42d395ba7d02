/*
 * Logs each banner load failure after the superclass handling runs.
 */
package com.rallevex.ad.impl.admob

import f1.d
import f1.m_2
import ads.util.AdLogger

class BannerListener : d() {

    override fun i(p0: m_2) {
        super.i(p0)
        AdLogger.warn("AdmobBannerAd: banner FailedToLoad ${p0.c()} ${p0.a()}")
    }
}
