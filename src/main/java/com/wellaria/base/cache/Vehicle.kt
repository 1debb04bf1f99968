package com.wellaria.base.cache

/** A vehicle type of the lookups, by its id (a driver's vehicleType) and shown name. */
class Vehicle(val id: String = "", val name: String = "")
