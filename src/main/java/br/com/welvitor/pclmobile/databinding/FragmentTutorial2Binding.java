/*
 * Gives typed access to the fragment_tutorial_2 layout: a card, two inner constraint layouts, an
 * image view and two text views, plus the root. inflate creates the tree from that layout and
 * hands it to bind. bind finds each of the six children by id in a fixed order and constructs the
 * binding only once every one is present; otherwise it throws a NullPointerException naming the
 * first id it failed to find. The ids and fields match those of the other tutorial bindings, and
 * only the inflated layout resource differs.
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

public final class FragmentTutorial2Binding implements ViewBinding {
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

  private FragmentTutorial2Binding(@NonNull ConstraintLayout rootView, @NonNull CardView ex1Image,
      @NonNull ConstraintLayout exampleImagesConstraints, @NonNull ImageView sentryLogo,
      @NonNull ConstraintLayout textConstraints, @NonNull TextView titleTv,
      @NonNull TextView txt1) {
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
  public static FragmentTutorial2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorial2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached, and the parent, if any, is used only for layout
    // parameters. Attaching happens separately below, so attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_tutorial_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorial2Binding bind(@NonNull View rootView) {
    int id;
    // Each null lookup leaves this block with id holding the id that failed. Since the lookups run
    // in order, later views are not checked once one is missing, and only that first id is
    // reported.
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

      // Every lookup has succeeded by this point. The root is cast to ConstraintLayout, so a
      // layout with any other root type fails here with a ClassCastException.
      return new FragmentTutorial2Binding((ConstraintLayout) rootView, ex1Image,
          exampleImagesConstraints, sentryLogo, textConstraints, titleTv, txt1);
    }
    // For example, an absent txt_1 gives a resource name ending in ":id/txt_1", and that name
    // completes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
