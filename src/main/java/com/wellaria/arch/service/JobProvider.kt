/*
 * Declares the one step AppService performs: scheduling background jobs.
 */
package com.wellaria.arch.service

interface JobProvider {
    fun scheduleJobs()
}
