/*
 * Binds the rate-experience sheet: five fixed text views each set a rating, their labels come from
 * a list, and the reason list and confirm button come from ReasonListBinding. setViewModel hands
 * the view model's reasons and submit to the base, which schedules a rebind. Each pass first lets
 * the base bind the reasons, then relabels the five views.
 */
package com.wellaria.app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.wellaria.app.R;
import com.wellaria.app.history.order.view.RateOrderExpViewModel;

import java.util.List;

/**
 * Binding of layout rating_experience_fragment: the five experiences (tvExpTerrible to
 * tvExpGreat, labelled from experiences) set a rating of 1 to 5, the reasons for a low one, and
 * confirm (submit).
 */
public class RatingExperienceFragmentBinding extends ReasonListBinding {
  public final TextView tvExpTerrible;
  public final TextView tvExpBad;
  public final TextView tvExpNormal;
  public final TextView tvExpGood;
  public final TextView tvExpGreat;
  private final TextView[] experienceViews;
  private RateOrderExpViewModel viewModel;
  private List<String> experiences;

  public RatingExperienceFragmentBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    tvExpTerrible = root.findViewById(R.id.tvExpTerrible);
    tvExpBad = root.findViewById(R.id.tvExpBad);
    tvExpNormal = root.findViewById(R.id.tvExpNormal);
    tvExpGood = root.findViewById(R.id.tvExpGood);
    tvExpGreat = root.findViewById(R.id.tvExpGreat);
    experienceViews = new TextView[] {tvExpTerrible, tvExpBad, tvExpNormal, tvExpGood, tvExpGreat};
    // Each pass of the loop makes a fresh rating, so each lambda keeps its own: index 0
    // (tvExpTerrible) gives 1 and index 4 (tvExpGreat) gives 5.
    for (int i = 0; i < experienceViews.length; i++) {
      int rating = i + 1;
      experienceViews[i].setOnClickListener(v -> viewModel.setRating(rating));
    }
  }

  public void setViewModel(RateOrderExpViewModel viewModel) {
    this.viewModel = viewModel;
    setViewModel(viewModel.getReasons(), viewModel::submit);
  }

  public RateOrderExpViewModel getViewModel() {
    return viewModel;
  }

  public void setExperiences(List<String> experiences) {
    this.experiences = experiences;
    changed();
  }

  public List<String> getExperiences() {
    return experiences;
  }


  @Override
  protected void bindViews() {
    super.bindViews();
    for (int i = 0; i < experienceViews.length; i++) {
      // Views beyond the end of the list get no text. With three labels, tvExpGood and tvExpGreat
      // are cleared, and a null list clears all five.
      experienceViews[i].setText(experiences == null || i >= experiences.size() ? null : experiences.get(i));
    }
  }
}
