package com.wellaria.remote.network.api

import com.wellaria.base.cache.Districts
import com.wellaria.base.cache.Lookup
import com.wellaria.base.history.RouteOrder
import com.wellaria.base.city.Country
import com.wellaria.base.city.Settings
import com.wellaria.base.login.LoginRequest
import com.wellaria.base.login.LoginResponse
import com.wellaria.base.order.VanOrder
import com.wellaria.base.pickup.IRequestsStore
import com.wellaria.base.profile.driver.DriverProfile
import com.wellaria.base.profile.driver.jsonapi.DriverGetAttr
import com.wellaria.base.signup.DriverInfoVerification
import com.wellaria.base.signup.DriverInfoVerificationRecord
import com.wellaria.base.update.Update
import com.wellaria.base.news.Page
import com.wellaria.base.opinion.Feedback
import com.wellaria.base.ratings.Ratings
import com.wellaria.base.cache.Bank
import com.wellaria.base.wallet.BankInfo
import com.wellaria.base.wallet.Cashout
import com.wellaria.base.wallet.Wallet
import com.wellaria.base.wallet.WalletTransaction
import io.reactivex.Completable
import io.reactivex.Single
import com.wellaria.base.orderrating.ClientRatingBody
import com.wellaria.base.orderrating.OrderRatingBody
import com.wellaria.base.orderrating.RatingDataModel
import com.wellaria.base.orderrejection.OrderStatusBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The Kraken REST API (base URL ends in "v3/"). Errors come back as JSON:API error documents. */
interface KrakenApi {

    @GET("countries")
    fun getCountries(): Single<List<Country>>

    @GET("settings")
    fun getSettings(@Query("country") country: String, @Query("city") city: String): Single<Settings>

    @GET("lookups")
    fun getLookup(): Single<Lookup>

    @GET("districts")
    fun getDistricts(@Query("city") city: String): Single<Districts>

    @GET("app-update")
    fun getUpdate(@Query("app_id") appId: String, @Query("revision") revision: Int): Single<Update>

    @POST("drivers/login")
    fun login(@Body request: LoginRequest): Single<LoginResponse>

    @GET("drivers/me")
    fun getProfile(@Header("Authorization") authorization: String): Single<DriverProfile>

    @GET("drivers/me")
    fun getDriverAttributes(@Header("Authorization") authorization: String): Single<DriverGetAttr>

    /** Puts the driver on (1) or off (0) duty; the answer is the driver's state after it. */
    @PATCH("drivers/me/status")
    fun updateStatus(@Header("Authorization") authorization: String, @Query("status") status: Int): Single<DriverGetAttr>

    /** The pickup requests open to the driver (an ERROR_OFF_DUTY error while off duty). */
    @GET("orders/requests")
    fun getRequests(@Header("Authorization") authorization: String): Single<IRequestsStore.Requests>

    /** The orders assigned to the driver, newest first. */
    @GET("drivers/me/orders")
    fun getDriverOrders(@Header("Authorization") authorization: String): Single<IRequestsStore.Requests>

    /** An order's detail (ORDER_TAKEN once another driver has it). */
    @GET("orders/{uid}")
    fun getOrder(@Header("Authorization") authorization: String, @Path("uid") uid: String): Single<VanOrder>

    /** A partner's route order, from the same detail (ORDER_EXPIRED once it has expired). */
    @GET("orders/{uid}")
    fun getRouteOrder(@Header("Authorization") authorization: String, @Path("uid") uid: String): Single<RouteOrder>

    /** Assigns the order to the driver (ORDER_TAKEN, or ERROR_OFF_DUTY while off duty). */
    @POST("orders/{uid}/pickup")
    fun pickUp(@Header("Authorization") authorization: String, @Path("uid") uid: String): Single<VanOrder>

    /** Moves the driver's order to its next status (PICKED_UP, COMPLETED); INVALID_STATUS otherwise. */
    @POST("orders/{uid}/status")
    fun updateOrderStatus(
        @Header("Authorization") authorization: String,
        @Path("uid") uid: String,
        @Query("status") status: String
    ): Single<VanOrder>

    /** Cancels the driver's order before it is completed. */
    @POST("orders/{uid}/cancel")
    fun cancelOrder(@Header("Authorization") authorization: String, @Path("uid") uid: String): Single<VanOrder>

    /**
     * Moves a stop of the driver's route order on ([stop], [status], a failure's [reason]), enters
     * its [purchase] price, or completes it (status COMPLETED); INVALID_STATUS out of turn.
     */
    @POST("orders/{uid}/route")
    fun updateRoute(
        @Header("Authorization") authorization: String,
        @Path("uid") uid: String,
        @Query("stop") stop: String?,
        @Query("status") status: String?,
        @Query("reason") reason: String?,
        @Query("purchase") purchase: Double?
    ): Single<RouteOrder>

    /** The verification form's fields and the driver's values in it. */
    @GET("drivers/me/verification")
    fun getVerificationFields(@Header("Authorization") authorization: String): Single<DriverInfoVerification>

    @POST("drivers/me/verification")
    fun submitVerificationField(
        @Header("Authorization") authorization: String,
        @Body record: DriverInfoVerificationRecord
    ): Single<DriverInfoVerificationRecord>

    @POST("drivers/password-reset")
    fun requestPasswordReset(@Query("phone") phone: String): Completable

    @PATCH("orders/{uid}/stops/{stopId}")
    fun updateStopStatus(
        @Header("Authorization") authorization: String,
        @Path("uid") uid: String,
        @Path("stopId") stopId: String,
        @Query("status") status: String
    ): Completable

    /** Rates the experience of the driver's order [id] ([type] "driver-orders"). */
    @PUT("{type}/{id}/rating")
    fun updateRating(
        @Header("Authorization") authorization: String,
        @Path("type") type: String,
        @Path("id") id: String,
        @Body rating: OrderRatingBody
    ): Single<RatingDataModel>

    /** Rates the client of the driver's completed order [id]. */
    @PUT("driver-orders/{id}/client-rating")
    fun rateClient(@Header("Authorization") authorization: String, @Path("id") id: String, @Body rating: ClientRatingBody): Completable

    /** Gives the driver's order [id] ([type] "driver-orders") a status (REJECTED) with a reason and the driver's position. */
    @PUT("{type}/{id}/status")
    fun updateDriverOrderStatus(
        @Header("Authorization") authorization: String,
        @Path("type") type: String,
        @Path("id") id: String,
        @Body status: OrderStatusBody
    ): Completable

    /** Ends the session on the server. */
    @POST("drivers/logout")
    fun logout(@Header("Authorization") authorization: String): Completable

    /** The driver's rating summary. */
    @GET("drivers/me/ratings")
    fun getRatings(@Header("Authorization") authorization: String): Single<Ratings>

    /** The news pages, each with its items. */
    @GET("news")
    fun getNews(@Header("Authorization") authorization: String): Single<List<Page>>

    /** Sends the driver's feedback to customer service. */
    @POST("feedback")
    fun sendFeedback(@Header("Authorization") authorization: String, @Body feedback: Feedback): Completable

    /** Records the terms version the driver accepted; the answer is the driver's state after it. */
    @PATCH("drivers/me/terms")
    fun updateTnCVersion(@Header("Authorization") authorization: String, @Query("version") version: Int): Single<DriverGetAttr>

    @GET("drivers/me/wallet")
    fun getWallet(@Header("Authorization") authorization: String): Single<Wallet>

    @GET("drivers/me/wallet/transactions")
    fun getWalletTransactions(@Header("Authorization") authorization: String): Single<List<WalletTransaction>>

    @GET("drivers/me/wallet/rewards")
    fun getWalletRewards(@Header("Authorization") authorization: String): Single<List<WalletTransaction>>

    /** The amount offered for cash-out and its limits. */
    @GET("drivers/me/wallet/cashout")
    fun getCashout(@Header("Authorization") authorization: String): Single<Cashout>

    /** Cashes out {"amount": x} within the limits and the balance; the answer is the wallet after it. */
    @POST("drivers/me/wallet/cashout")
    fun cashOut(@Header("Authorization") authorization: String, @Body amount: Map<String, Double>): Single<Wallet>

    @GET("drivers/me/wallet/banks")
    fun getBanks(@Header("Authorization") authorization: String): Single<List<Bank>>

    @GET("drivers/me/wallet/bank-info")
    fun getBankInfo(@Header("Authorization") authorization: String): Single<BankInfo>

    /** Saves the bank details with the driver's password (invalid_password otherwise). */
    @PUT("drivers/me/wallet/bank-info")
    fun saveBankInfo(@Header("Authorization") authorization: String, @Body bankInfo: BankInfo): Single<BankInfo>

    /** The master driver whose referral code is [code]. */
    @GET("referral/masters/{code}")
    fun getReferralMaster(@Header("Authorization") authorization: String, @Path("code") code: String): Single<com.wellaria.base.profile.driver.ReferralMaster>

    /** Makes the driver an apprentice of the code's master. */
    @POST("drivers/me/referral/master")
    fun connectMaster(@Header("Authorization") authorization: String, @Body body: ReferralCodeBody): Completable

    /** Turns proof of delivery on or off for the driver. */
    @PATCH("drivers/me/pod")
    fun updatePod(@Header("Authorization") authorization: String, @Query("enabled") enabled: Boolean): Completable

    /** The master's apprentices. */
    @GET("drivers/me/referral/apprentices")
    fun getApprentices(@Header("Authorization") authorization: String): Single<List<com.wellaria.base.driverreferral.MasterStudentDriver>>

    /** A page of the master's rewards by apprentice; the answer names the next page's query. */
    @GET("drivers/me/referral/rewards")
    fun getInvitedStudentDrivers(@Header("Authorization") authorization: String, @QueryMap query: Map<String, String>):
        Single<com.wellaria.base.driverreferral.InvitedStudentDriverPage>
}
