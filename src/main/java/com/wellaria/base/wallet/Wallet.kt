package com.wellaria.base.wallet

/** The driver's wallet as the server reports it; [lastTransactionId] tells whether history has news. */
class Wallet(
    val balance: Double = 0.0,
    val rewards: Double = 0.0,
    val isLowBalance: Boolean = false,
    val lastTransactionId: Int = 0,
    val cashout: Cashout? = null
)

/**
 * Cash-out: the period's dates (epoch seconds), the amount offered and its limits, and why it is
 * blocked when it is ([infoType] "BANK": no bank details yet).
 */
class Cashout(
    val cutOffDate: Long = 0,
    val nextCashoutDate: Long = 0,
    val cashoutAmount: Double = 0.0,
    val minAmount: Double = 0.0,
    val maxAmount: Double = 0.0,
    val isAbleToCashout: Boolean = false,
    val infoTitle: String? = null,
    val infoMessage: String? = null,
    val infoType: String? = null
)

/** A wallet transaction or a reward; [time] in epoch seconds. */
class WalletTransaction(
    val id: Int = 0,
    val type: String? = null,
    val amount: Double = 0.0,
    val description: String? = null,
    val time: Long = 0
)

/** The driver's bank account; [password] only goes with a save. */
class BankInfo(
    val bankId: String? = null,
    val accountHolderName: String? = null,
    val accountNumber: String? = null,
    val password: String? = null
)
