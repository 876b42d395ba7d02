package binding

/** The JSON key of a parameter field; JsonBinder binds only fields that carry it. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class JsonKey(val key: String)

/** A second key, read instead of JsonKey's where Platform.LocaleInfo.useAlternateKey says so. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class JsonAlternateKey(val key: String)

/** A list of clazzSimpleName (a builtin type or a sub-type given to JsonBinder), nested dimensional deep. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class JsonArray(val clazzSimpleName: String, val dimensional: Int = 1)

/** A value that may be a node or a string holding JSON; an object may be keyed by locale. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class JsonFallbackArray

/** A nested object bound field by field. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class JsonObject

/** A value keyed by locale, with "others" for the rest. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class JsonOptional
