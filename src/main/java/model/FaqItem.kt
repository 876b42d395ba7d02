package model

/** A question and its answers, as string resources. */
data class FaqItem(val question: Int, val answers: List<Int>)
