/*
 * Gives each header type its wire integer. Header and Response carry value, not the ordinal, so
 * the numbers must stay fixed.
 */
package transfer.protocol

/**
 * The type byte of a Header. Item types are the category ids of TransferMetaItem. FINISH and CANCEL
 * are also sent back as Response.num, so they are negative: item numbers count up from 0 and -1
 * means resume or abort.
 */
enum class TransferType(val value: Int) {
    CONTACTS(1),
    APP(4),
    IMAGE(5),
    VIDEO(6),
    CALENDAR(7),
    META(8),
    FINISH(-2),
    CANCEL(-3),
}
