package com.selnolix.model

/** The stored form of any asset, as loaders name it: the Asset2 base of the EPG and VOD records. */
typealias AssetDbo = Asset2
