package app.account

import app.subscription2.AuthSettingsBase

/**
 * The account's session upkeep: the settings store bound in the route registry (the combined
 * subscription api) refreshes and validates the session; TorrovoApi starts and stops it.
 */
typealias AccountService = AuthSettingsBase.SettingsStore
