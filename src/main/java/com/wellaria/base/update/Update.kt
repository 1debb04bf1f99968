package com.wellaria.base.update

/**
 * What the server says of this build: [updateState] 0 is up to date, 1 must update, 2 may update;
 * [targetVersion] is the revision to update to.
 */
class Update(val updateState: Int = 0, val targetVersion: Int = 0)
