package com.wellaria.base.settings.ordernotification

/** How loud order notifications play. */
enum class NotificationVolume {
    HIGH, MEDIUM, LOW
}
