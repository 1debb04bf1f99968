package common.platform.device.beacon

/** A store's beacon that the driver checks in with on arrival at the pickup. */
class BeaconDevice
