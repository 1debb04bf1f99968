package com.wellaria.app.binding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;

import com.wellaria.app.R;

/**
 * What the bindings of the two comment screens share: the comment (etComment) goes to the view
 * model as it is typed, its length shows in tvCount, and btnSubmit submits.
 */
public abstract class CommentBinding extends PlainBinding {
  public final EditText etComment;
  public final TextView tvCount;
  public final Button btnSubmit;
  private LiveData<Integer> textCount;
  private Consumer<CharSequence> onTextChanged;
  private Runnable onSubmitClicked;

  protected CommentBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    etComment = root.findViewById(R.id.etComment);
    tvCount = root.findViewById(R.id.tvCount);
    btnSubmit = root.findViewById(R.id.btnSubmit);
    btnSubmit.setOnClickListener(v -> onSubmitClicked.run());
    etComment.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (onTextChanged != null) {
          onTextChanged.accept(s);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
  }

  /** Binds to the view model: its comment length, where the comment goes, and submit. */
  protected void setViewModel(LiveData<Integer> textCount, Consumer<CharSequence> onTextChanged, Runnable onSubmitClicked) {
    this.textCount = textCount;
    this.onTextChanged = onTextChanged;
    this.onSubmitClicked = onSubmitClicked;
    changed();
  }

  @Override
  protected void bindViews() {
    LiveData<Integer> count = textCount;
    updateLiveDataRegistration(0, count);
    tvCount.setText(count == null || count.getValue() == null ? null : String.valueOf(count.getValue()));
  }
}
