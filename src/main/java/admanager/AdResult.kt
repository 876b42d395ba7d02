package admanager

/** What an ad platform's load reports through a provider's callback: AdSuccess or ads.manager.AdError. */
abstract class AdResult

/** A load that succeeded; time is when the request started. */
class AdSuccess(val time: Long) : AdResult()
