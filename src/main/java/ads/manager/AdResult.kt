/*
 * Outcome codes of AdManager's show and load calls; admanager also has a class named AdResult, so
 * code that uses both must qualify one by its package.
 */
package ads.manager

/** How a show or load call of AdManager ended. */
enum class AdResult {
    Disabled,
    NotProvider,
    NotId,
    SdkReady,
    Loading,
    LoadSucceed,
    LoadCache,
    Timeout,
    ShowSucceed,
    LastOperationShowAdSucceed,
    IntervalInterception,
    TimeIntervalInterception,
    SplashSilent,
}
