package app.account

/** The account's session upkeep, as TorrovoApi starts and stops it. */
typealias AccountService = AccountApi
