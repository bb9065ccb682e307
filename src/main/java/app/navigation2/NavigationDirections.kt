package app.navigation2

// Names under which Kotlin screens take navigation.NavDirections.

typealias NavigationDirections = navigation.NavDirections

typealias NavDirections = navigation.NavDirections

typealias DetailDirections = navigation.NavDirections
