/*
 * Binds the views of the fragment_tutorial_8 layout to typed fields. Beyond the title, text and
 * logo, it holds a capture-area image inside its own ConstraintLayout. Two guidelines track the
 * capture area's height and width, and three more mark start, end and top. inflate builds the tree
 * and passes it to bind. bind finds all twelve children under the root and hands them to the
 * private constructor. Callers read the views from the public fields and the tree from getRoot.
 */
package br.com.welvitor.pclmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.pclmobile.R;

public final class FragmentTutorial8Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout areaConstraints;

  @NonNull
  public final ImageView captureArea;

  @NonNull
  public final ConstraintLayout exampleImagesConstraints;

  /**
   * One of five Guideline fields; the two cap-area guidelines are separate from the start, end and
   * top ones.
   */
  @NonNull
  public final Guideline guideCapAreaHeight;

  @NonNull
  public final Guideline guideCapAreaWidth;

  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final Guideline guideTop;

  @NonNull
  public final ImageView sentryLogo;

  @NonNull
  public final ConstraintLayout textConstraints;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView txt1;

  /**
   * Five Guideline parameters share a type, so the order here must match the call in bind exactly;
   * a swap would compile but bind the wrong line.
   */
  private FragmentTutorial8Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout areaConstraints, @NonNull ImageView captureArea,
      @NonNull ConstraintLayout exampleImagesConstraints,
      @NonNull Guideline guideCapAreaHeight, @NonNull Guideline guideCapAreaWidth,
      @NonNull Guideline guideEnd, @NonNull Guideline guideStart, @NonNull Guideline guideTop,
      @NonNull ImageView sentryLogo, @NonNull ConstraintLayout textConstraints,
      @NonNull TextView titleTv, @NonNull TextView txt1) {
    this.rootView = rootView;
    this.areaConstraints = areaConstraints;
    this.captureArea = captureArea;
    this.exampleImagesConstraints = exampleImagesConstraints;
    this.guideCapAreaHeight = guideCapAreaHeight;
    this.guideCapAreaWidth = guideCapAreaWidth;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.guideTop = guideTop;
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
  public static FragmentTutorial8Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorial8Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached every time; attaching is the explicit add below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tutorial_8, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorial8Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by id.
    int id;
    // Lookups go in a fixed order, starting with area_constraints and capture_area and ending with
    // txt_1. If capture_area is missing, id stays R.id.capture_area and area_constraints, already
    // found, is discarded.
    missingId: {
      id = R.id.area_constraints;
      ConstraintLayout areaConstraints = ViewBindings.findChildViewById(rootView, id);
      if (areaConstraints == null) {
        break missingId;
      }

      id = R.id.capture_area;
      ImageView captureArea = ViewBindings.findChildViewById(rootView, id);
      if (captureArea == null) {
        break missingId;
      }

      id = R.id.example_images_constraints;
      ConstraintLayout exampleImagesConstraints = ViewBindings.findChildViewById(rootView, id);
      if (exampleImagesConstraints == null) {
        break missingId;
      }

      id = R.id.guide_cap_area_height;
      Guideline guideCapAreaHeight = ViewBindings.findChildViewById(rootView, id);
      if (guideCapAreaHeight == null) {
        break missingId;
      }

      id = R.id.guide_cap_area_width;
      Guideline guideCapAreaWidth = ViewBindings.findChildViewById(rootView, id);
      if (guideCapAreaWidth == null) {
        break missingId;
      }

      id = R.id.guide_end;
      Guideline guideEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideEnd == null) {
        break missingId;
      }

      id = R.id.guide_start;
      Guideline guideStart = ViewBindings.findChildViewById(rootView, id);
      if (guideStart == null) {
        break missingId;
      }

      id = R.id.guide_top;
      Guideline guideTop = ViewBindings.findChildViewById(rootView, id);
      if (guideTop == null) {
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

      // The cast needs the root to be a ConstraintLayout; any other type throws ClassCastException
      // here, after all twelve lookups pass.
      return new FragmentTutorial8Binding((ConstraintLayout) rootView, areaConstraints, captureArea,
          exampleImagesConstraints, guideCapAreaHeight, guideCapAreaWidth, guideEnd, guideStart,
          guideTop, sentryLogo, textConstraints, titleTv, txt1);
    }
    // The failed id is turned into its full resource name, so the exception message identifies the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
