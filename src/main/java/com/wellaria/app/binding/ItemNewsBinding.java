/*
 * Shows one news item's title in a list row, refreshing through changed whenever a new item is
 * set.
 */
package com.wellaria.app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.wellaria.app.R;
import com.wellaria.base.news.News;

/** Binding of layout item_news: a news item's title (tvTitle). */
public class ItemNewsBinding extends PlainBinding {
  public final TextView tvTitle;
  private News news;

  public ItemNewsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    tvTitle = root.findViewById(R.id.tvTitle);
  }

  public void setNews(News news) {
    this.news = news;
    changed();
  }

  @Override
  protected void bindViews() {
    // A null news item clears the title, so a rebound row keeps no old text.
    tvTitle.setText(news == null ? null : news.getTitle());
  }
}
