package ads.manager

/** The size a banner is requested at, in dp; 0 takes the platform's width or height. */
data class BannerContainer(val width: Int = 0, val height: Int = 0)
