package com.wellaria.base.realm

/** The Realm module of the app's local models; none is stored in Realm yet. */
class RealmDataModule
