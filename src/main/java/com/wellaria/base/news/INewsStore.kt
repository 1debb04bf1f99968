/*
 * Declares the news source as a Single of pages and implements it with a server call that carries
 * the session token.
 */
package com.wellaria.base.news

import com.wellaria.base.auth.IAuthProvider
import com.wellaria.remote.network.api.KrakenApi
import io.reactivex.Single

/** The news pages (tabs), each with its items. */
interface INewsStore {
    val news: Single<List<Page>>
}

class Page(val id: String = "", val name: String = "", val news: List<News> = emptyList())

class News(val id: String = "", val title: String = "", val url: String = "")

/** The server's news. */
class RemoteNewsStore(private val api: KrakenApi, private val auth: IAuthProvider) : INewsStore {

    /**
     * A getter, so each read builds a new request; nothing is cached.
     */
    override val news: Single<List<Page>>
        get() = api.getNews("Bearer ${auth.token}")
}
