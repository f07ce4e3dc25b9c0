/*
 * Binds the views of the recent_picture_item layout: the root ConstraintLayout and one
 * ShapeableImageView inside it. inflate builds the tree and passes it to bind, which finds the
 * image and builds the instance.
 */
package br.com.welvitor.pclmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.pclmobile.R;

import com.google.android.material.imageview.ShapeableImageView;

public final class RecentPictureItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, so both refer to one view.
   */
  @NonNull
  public final ConstraintLayout recentPictureContainer;

  @NonNull
  public final ShapeableImageView recentPictureImage;

  private RecentPictureItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout recentPictureContainer,
      @NonNull ShapeableImageView recentPictureImage) {
    this.rootView = rootView;
    this.recentPictureContainer = recentPictureContainer;
    this.recentPictureImage = recentPictureImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentPictureItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentPictureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the add below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.recent_picture_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentPictureItemBinding bind(@NonNull View rootView) {
    // The root view itself serves as the picture container.
    ConstraintLayout recentPictureContainer = (ConstraintLayout) rootView;

    // Only one child is required; if recent_picture_image is missing, the break leads to the throw
    // with id set to it.
    int id;
    missingId: {
      id = R.id.recent_picture_image;
      ShapeableImageView recentPictureImage = ViewBindings.findChildViewById(rootView, id);
      if (recentPictureImage == null) {
        break missingId;
      }

      return new RecentPictureItemBinding((ConstraintLayout) rootView, recentPictureContainer,
          recentPictureImage);
    }
    // The full resource name of the missing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
