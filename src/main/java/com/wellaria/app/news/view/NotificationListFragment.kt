/*
 * Shows a vertical list of news items from NotificationListPresenter and passes item taps back to
 * it. Dependencies are injected in onAttach, and the presenter is attached in onCreate and
 * detached in onDestroy, so it spans the fragment's life rather than one view. onCreateView
 * inflates the layout and hands it, with the arguments, to bindView. setData asks the presenter to
 * load, and setNews puts the resulting items into the adapter.
 */
package com.wellaria.app.news.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import com.wellaria.app.R
import com.wellaria.app.binding.ItemNewsBinding
import com.wellaria.app.news.NotificationListPresenter
import com.wellaria.arch.binding.BindableViewHolder
import com.wellaria.arch.provider.ErrorProvider
import com.wellaria.arch.webpage.WebPageActivity
import com.wellaria.base.news.News
import com.wellaria.core.adapter.OnItemClickListener
import dagger.Lazy
import javax.inject.Inject

class NotificationListFragment : com.wellaria.arch.fragment.AbstractFragment<Bundle>(), INotificationListView, OnItemClickListener<News, com.wellaria.arch.binding.BindableViewHolder<ItemNewsBinding>> {

    @BindView(R.id.lvNews)
    lateinit var lvNews: androidx.recyclerview.widget.RecyclerView
    @Inject
    lateinit var presenter: Lazy<NotificationListPresenter>
    @Inject
    lateinit var newsAdapter: NotificationListAdapter

    @Inject
    lateinit var errorProvider: Lazy<ErrorProvider>
    @Inject lateinit var itemDecoration: Lazy<androidx.recyclerview.widget.RecyclerView.ItemDecoration>


    /**
     * Each read builds a new vertical manager, and setUI reads it only once.
     */
    private val layoutManager: androidx.recyclerview.widget.LinearLayoutManager
        get() {
            val layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
            layoutManager.orientation = androidx.recyclerview.widget.LinearLayoutManager.VERTICAL
            return layoutManager
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragmentComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection in onAttach has already run, so the Lazy presenter is set by this point.
        presenter.get().attach(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_notifications, container, false)
        bindView(v, arguments)
        return v
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.get().detach()
    }

    override fun getScreenName(): String? {
        return null
    }

    override fun setListener() {
        newsAdapter.setOnItemClickListener(this)
    }

    override fun setUI(root: View) {
        lvNews.layoutManager = layoutManager
        // Tells the RecyclerView that adapter changes don't alter its own size, so it can skip a
        // full relayout.
        lvNews.setHasFixedSize(true)
        // The Lazy decoration is resolved here, on first use.
        lvNews.addItemDecoration(itemDecoration.get())
        lvNews.adapter = newsAdapter
    }

    override fun navigateToNews(url: String, title: String) {
        // Throws if the fragment is no longer attached to an activity.
        WebPageActivity.Builder(requireActivity()).setTitle(title).setUrl(url).start()
    }

    override fun setData(data: Bundle?) {
        // Loads from the fragment's own arguments and ignores the data parameter.
        presenter.get().load(arguments)
    }

    override fun setNews(news: List<News>) {
        newsAdapter.replaceItems(news)
    }

    override fun handleNewsRetrieveError(error: Throwable) {}

    /**
     * Only the clicked News goes to the presenter; position, view and holder are unused.
     */
    override fun onItemClick(position: Int, view: View, viewHolder: BindableViewHolder<ItemNewsBinding>, news: News) {
        presenter.get().onNewsClicked(news)
    }
}
