package app.selection

// The selections a section shows in its details view are the detail rows' own item classes.

typealias EpgSelection = app.items2.EpgItem

typealias VodSelection = app.items2.VodItem
