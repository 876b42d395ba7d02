package wifi

/** The receiving phone's hotspot that the sender joins. */
data class HotspotCredentials(val ssid: String, val password: String)
