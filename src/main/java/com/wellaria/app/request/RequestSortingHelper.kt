package com.wellaria.app.request

/**
 * Decides whether the new request sorting applies to a driver, based on a feature flag
 * and a list of eligible driver ID suffixes.
 */
class RequestSortingHelper {

    /**
     * Checks if the new sorting logic should be applied for the given driver.
     *
     * @param enableNewSorting Whether the new sorting is enabled at all.
     * @param driverId The current driver's ID.
     * @param eligibleDriverIdSuffixes The driver ID suffixes eligible for the new sorting.
     * @return `true` if the new sorting is enabled and [driverId] ends with one of the suffixes, `false` otherwise.
     */
    fun shouldUseNewSorting(
        enableNewSorting: Boolean,
        driverId: String,
        eligibleDriverIdSuffixes: List<String>
    ): Boolean {
        // The flag is checked first, so the suffix list does not matter while the feature is off.
        if (!enableNewSorting) {
            return false
        }

        // An empty suffix list returns false, and because parsed suffixes are digits only, an
        // empty suffix never matches every driver.
        return eligibleDriverIdSuffixes.firstOrNull { driverId.endsWith(it) } != null
    }

    /**
     * Splits a comma-separated string of suffixes, keeping only the trimmed numeric ones.
     */
    fun parseDriverIdSuffixes(suffixes: String?): List<String> {
        // A null, empty or blank input gives an empty list, so no driver is eligible. For example,
        // " 12, ab,3 " becomes ["12", "3"].
        return suffixes?.takeIf { it.isNotBlank() }
            ?.splitToSequence(',')
            ?.map { it.trim() }
            ?.filter { DRIVER_ID_SUFFIX_REGEX.matches(it) }
            ?.toList()
            ?: emptyList()
    }

    companion object {

        /**
         * `matches` must cover the whole trimmed entry, so "12a" or "" is dropped and only pure
         * digit runs are kept.
         */
        private val DRIVER_ID_SUFFIX_REGEX = Regex("(\\d+)")
    }
}
