package l6

/** The side bar's letter picked, by its index (26 is "#"). */
typealias DetailInfo = (Int) -> Unit
