/*
 * Binds the views of the fragment_tutorial_5 layout to typed fields. inflate creates the view tree
 * and passes it to bind, which finds six required children under the root. bind then builds the
 * instance through the private constructor. Callers use the public fields for the children and
 * getRoot for the whole tree.
 */
package br.com.welvitor.pclmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.pclmobile.R;

public final class FragmentTutorial5Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView ex1Image;

  @NonNull
  public final ConstraintLayout exampleImagesConstraints;

  @NonNull
  public final ImageView sentryLogo;

  @NonNull
  public final ConstraintLayout textConstraints;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView txt1;

  /**
   * Reached only from bind, so every field holds a view that bind already found.
   */
  private FragmentTutorial5Binding(@NonNull ConstraintLayout rootView, @NonNull CardView ex1Image,
      @NonNull ConstraintLayout exampleImagesConstraints, @NonNull ImageView sentryLogo,
      @NonNull ConstraintLayout textConstraints, @NonNull TextView titleTv, @NonNull TextView txt1) {
    this.rootView = rootView;
    this.ex1Image = ex1Image;
    this.exampleImagesConstraints = exampleImagesConstraints;
    this.sentryLogo = sentryLogo;
    this.textConstraints = textConstraints;
    this.titleTv = titleTv;
    this.txt1 = txt1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorial5Binding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no container-specific layout params are made for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorial5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached here; it is added below only when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tutorial_5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorial5Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by id.
    int id;
    // Leaving this block by break skips the return and falls through to the throw. id then still
    // names the lookup that failed, e.g. R.id.title_tv if only txt_1 and title_tv were missing,
    // because title_tv is checked first.
    missingId: {
      id = R.id.ex_1_image;
      CardView ex1Image = ViewBindings.findChildViewById(rootView, id);
      if (ex1Image == null) {
        break missingId;
      }

      id = R.id.example_images_constraints;
      ConstraintLayout exampleImagesConstraints = ViewBindings.findChildViewById(rootView, id);
      if (exampleImagesConstraints == null) {
        break missingId;
      }

      id = R.id.sentry_logo;
      ImageView sentryLogo = ViewBindings.findChildViewById(rootView, id);
      if (sentryLogo == null) {
        break missingId;
      }

      id = R.id.text_constraints;
      ConstraintLayout textConstraints = ViewBindings.findChildViewById(rootView, id);
      if (textConstraints == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.txt_1;
      TextView txt1 = ViewBindings.findChildViewById(rootView, id);
      if (txt1 == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; another root type makes this cast throw
      // ClassCastException.
      return new FragmentTutorial5Binding((ConstraintLayout) rootView, ex1Image,
          exampleImagesConstraints, sentryLogo, textConstraints, titleTv, txt1);
    }
    // Converting the int id to its resource name makes the failure message readable instead of a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
