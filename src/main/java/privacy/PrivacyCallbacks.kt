/*
 * Holds four optional callbacks for the privacy dialog, all null until a caller sets them.
 */
package privacy

/** What the privacy dialog reports: a tapped link (with its url), agree or disagree. */
class PrivacyCallbacks {
    var onPrivacyPolicyClick: ((String) -> Unit)? = null
    var onUserAgreementClick: ((String) -> Unit)? = null
    var onAgree: (() -> Unit)? = null
    var onDisagree: (() -> Unit)? = null
}
