/*
 * Gives typed access to the fragment_tutorial_3 layout: a card, two nested constraint layouts, an
 * image view and two text views, together with the root. inflate produces the view tree from the
 * layout and delegates to bind. bind resolves the six children by id, one after another, and
 * returns a binding only when none is absent. A missing child makes bind throw a
 * NullPointerException naming that id. The fields and ids are the same as in the other two
 * tutorial bindings, and only the layout resource differs.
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

public final class FragmentTutorial3Binding implements ViewBinding {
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

  private FragmentTutorial3Binding(@NonNull ConstraintLayout rootView, @NonNull CardView ex1Image,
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
  public static FragmentTutorial3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorial3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is done detached, so a supplied parent contributes only layout parameters. The
    // attach step that follows calls addView on the parent, so it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tutorial_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorial3Binding bind(@NonNull View rootView) {
    int id;
    // A failed lookup jumps out of this block with id still naming the view sought. The order of
    // the checks decides which id is reported: the first absent one wins, and later views are not
    // examined.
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

      // Reached only after all six lookups succeed. The cast requires a ConstraintLayout root and
      // throws a ClassCastException for any other root type.
      return new FragmentTutorial3Binding((ConstraintLayout) rootView, ex1Image,
          exampleImagesConstraints, sentryLogo, textConstraints, titleTv, txt1);
    }
    // getResourceName turns the numeric id into its full name, for example one ending in
    // ":id/sentry_logo", so the failure states which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
