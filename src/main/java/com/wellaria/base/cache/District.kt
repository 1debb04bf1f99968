package com.wellaria.base.cache

/** A district of the city, by which the driver may filter the pickup requests. */
class District(
    val id: Int = 0,
    val key: String? = null,
    val name: String = "",
    val isEnabled: Boolean = true
)

/** The city's districts, as the server lists them. */
class Districts(val regions: List<District> = emptyList())

/** Orders districts by [District.id]. */
class DistrictIdComparator : Comparator<District> {
    override fun compare(first: District, second: District) = first.id.compareTo(second.id)
}
