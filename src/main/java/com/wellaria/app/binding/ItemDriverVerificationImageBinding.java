package com.wellaria.app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.wellaria.app.R;

/**
 * Binding of layout item_driver_verification_image: a labelled photo field showing the cached
 * photo (imagePath, with imageKey as its cache signature); a tap on the photo, which carries the
 * records format as its tag, goes to the handler.
 */
public class ItemDriverVerificationImageBinding extends VerificationItemBinding {
  public final ImageView ivPhoto;
  private String imagePath;
  private Key imageKey;

  public ItemDriverVerificationImageBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    ivPhoto = root.findViewById(R.id.ivPhoto);
    invalidateAll();
  }

  public void setImagePath(String imagePath) {
    this.imagePath = imagePath;
    changed();
  }

  public String getImagePath() {
    return imagePath;
  }

  public void setImageKey(Key imageKey) {
    this.imageKey = imageKey;
    changed();
  }

  public Key getImageKey() {
    return imageKey;
  }

  @Override
  protected void bindRow() {
    ivPhoto.setTag(recordsFormat);
    ivPhoto.setOnClickListener(handler == null ? null : handler::onImageItemClick);
    if (imagePath != null && imageKey != null) {
      Glide.with(ivPhoto).load(imagePath).signature(imageKey).into(ivPhoto);
    }
  }
}
