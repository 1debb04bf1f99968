/*
 * Wires the feedback screen's views by hand. The constructor finds each view and attaches click
 * handlers that forward to the listener and the presenter. The string setters store display values
 * and call changed, and bindViews copies them into the views. The lambdas read listener and
 * presenter only when tapped, so setListener and setPresenter must run before the first tap or the
 * null field is dereferenced.
 */
package com.wellaria.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.wellaria.app.R;
import com.wellaria.app.opinion.FeedbackPresenter;
import com.wellaria.app.opinion.view.FeedbackFragment;

/**
 * Binding of layout fragment_feedback: customer service's hotline (tvHotline, tvHours), Facebook
 * page (tvFacebook) and e-mail (tvContactEmail), each tap handled by [listener]; the driver's
 * e-mail, phone and message, sent through [presenter] (btnSend).
 */
public class FragmentFeedbackBinding extends PlainBinding {
  public final TextView tvHotline;
  public final TextView tvHours;
  public final TextView tvFacebook;
  public final EditText etEmail;
  public final EditText etPhone;
  public final EditText etComment;
  /**
   * Not followed by changed in its setter: only the click lambdas read listener and presenter, and
   * they do so at tap time.
   */
  private FeedbackFragment listener;
  private FeedbackPresenter presenter;
  private String facebook;
  private String email;
  private String hotline;
  private String hours;
  private String phone;

  public FragmentFeedbackBinding(DataBindingComponent bindingComponent, View root) {
    // The last argument is the count of observed local fields, and none are registered here.
    super(bindingComponent, root, 0);
    tvHotline = root.findViewById(R.id.tvHotline);
    tvHours = root.findViewById(R.id.tvHours);
    tvFacebook = root.findViewById(R.id.tvFacebook);
    etEmail = root.findViewById(R.id.etEmail);
    etPhone = root.findViewById(R.id.etPhone);
    etComment = root.findViewById(R.id.etComment);
    tvHotline.setOnClickListener(v -> listener.onHotlineClicked());
    tvFacebook.setOnClickListener(v -> listener.onFacebookClicked());
    root.findViewById(R.id.tvContactEmail).setOnClickListener(v -> listener.onEmailClicked());
    // The three fields are read at the moment of the tap, so the presenter gets what is typed
    // then, including empty strings for blank fields.
    root.findViewById(R.id.btnSend).setOnClickListener(v -> presenter.sendFeedback(
        etEmail.getText().toString(), etPhone.getText().toString(), etComment.getText().toString()));
  }

  public static FragmentFeedbackBinding inflate(LayoutInflater inflater) {
    // Always inflates with no parent and unattached, so the caller must add the root itself.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_feedback, null, false);
  }

  public void setListener(FeedbackFragment listener) {
    this.listener = listener;
  }

  public void setPresenter(FeedbackPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * Each display setter stores its value and calls changed, so the value reaches its view when
   * bindViews next runs.
   */
  public void setFacebook(String facebook) {
    this.facebook = facebook;
    changed();
  }

  public void setEmail(String email) {
    this.email = email;
    changed();
  }

  public void setHotline(String hotline) {
    this.hotline = hotline;
    changed();
  }

  public void setHours(String hours) {
    this.hours = hours;
    changed();
  }

  public void setPhone(String phone) {
    this.phone = phone;
    changed();
  }

  /**
   * Every pass writes all five values, not only the one that changed; a null string shows as empty
   * text.
   */
  @Override
  protected void bindViews() {
    tvFacebook.setText(facebook);
    tvHotline.setText(hotline);
    tvHours.setText(hours);
    // Because every pass rewrites both fields, any setter called after the user starts typing
    // replaces the typed email and phone with the stored values.
    etEmail.setText(email);
    etPhone.setText(phone);
  }
}
