/*
 * Bodies of the login call: what is sent, and what the server answers.
 */
package com.wellaria.base.login

import com.wellaria.base.profile.driver.DriverProfile

class LoginRequest(val phone: String, val password: String)

class LoginResponse(val token: String = "", val driver: DriverProfile = DriverProfile(), val chatToken: String = "")
