package com.wellaria.base.profile.driver

/** The master driver a referral code belongs to. */
class ReferralMaster(val id: String = "", val name: String = "", val phoneNumber: String = "")
