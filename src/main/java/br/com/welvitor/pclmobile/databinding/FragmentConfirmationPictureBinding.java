/*
 * Gives typed access to the fragment_confirmation_picture layout: two buttons, two cards, a text
 * input with its layout, a zoomable image view, and the root. inflate builds the tree from the
 * layout and hands it to bind. bind checks each child by id in a fixed order and returns a binding
 * only when all of them are present. If one is absent, bind throws and names the first id not
 * found. Callers reach the widgets through the public fields and the whole tree through getRoot.
 */
package br.com.welvitor.pclmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.pclmobile.R;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentConfirmationPictureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelPictureBtn;

  @NonNull
  public final CardView cardConfirmationPreview;

  @NonNull
  public final MaterialButton confirmPictureBtn;

  @NonNull
  public final CardView confirmPictureCard;

  /**
   * This is the same object as rootView, because bind takes it from the root rather than from a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout confirmationPictureConstraints;

  @NonNull
  public final TextInputEditText confirmationPlateInput;

  @NonNull
  public final TextInputLayout confirmationPlateLayoutinput;

  /**
   * This field is typed as the zoomable image view, so the layout must declare that exact class
   * under image_to_send_view; the generic lookup result is assigned to this type.
   */
  @NonNull
  public final SubsamplingScaleImageView imageToSendView;

  private FragmentConfirmationPictureBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelPictureBtn, @NonNull CardView cardConfirmationPreview,
      @NonNull MaterialButton confirmPictureBtn, @NonNull CardView confirmPictureCard,
      @NonNull ConstraintLayout confirmationPictureConstraints,
      @NonNull TextInputEditText confirmationPlateInput,
      @NonNull TextInputLayout confirmationPlateLayoutinput,
      @NonNull SubsamplingScaleImageView imageToSendView) {
    this.rootView = rootView;
    this.cancelPictureBtn = cancelPictureBtn;
    this.cardConfirmationPreview = cardConfirmationPreview;
    this.confirmPictureBtn = confirmPictureBtn;
    this.confirmPictureCard = confirmPictureCard;
    this.confirmationPictureConstraints = confirmationPictureConstraints;
    this.confirmationPlateInput = confirmationPlateInput;
    this.confirmationPlateLayoutinput = confirmationPlateLayoutinput;
    this.imageToSendView = imageToSendView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmationPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmationPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself. The parent, if given, only shapes the layout
    // parameters, and addView below does the attaching, so attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_confirmation_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmationPictureBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still set to the id just tried, which sends
    // control to the error path below. Because the checks run in this order, a layout missing both
    // buttons reports only cancel_picture_btn.
    missingId: {
      id = R.id.cancel_picture_btn;
      MaterialButton cancelPictureBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelPictureBtn == null) {
        break missingId;
      }

      id = R.id.card_confirmation_preview;
      CardView cardConfirmationPreview = ViewBindings.findChildViewById(rootView, id);
      if (cardConfirmationPreview == null) {
        break missingId;
      }

      id = R.id.confirm_picture_btn;
      MaterialButton confirmPictureBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmPictureBtn == null) {
        break missingId;
      }

      id = R.id.confirm_picture_card;
      CardView confirmPictureCard = ViewBindings.findChildViewById(rootView, id);
      if (confirmPictureCard == null) {
        break missingId;
      }

      // This field is the root itself, cast rather than looked up, so it has no missing-id check.
      // If the root is not a ConstraintLayout, the cast fails with a ClassCastException before any
      // later lookup runs.
      ConstraintLayout confirmationPictureConstraints = (ConstraintLayout) rootView;

      id = R.id.confirmation_plate_input;
      TextInputEditText confirmationPlateInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmationPlateInput == null) {
        break missingId;
      }

      id = R.id.confirmation_plate_layoutinput;
      TextInputLayout confirmationPlateLayoutinput = ViewBindings.findChildViewById(rootView, id);
      if (confirmationPlateLayoutinput == null) {
        break missingId;
      }

      id = R.id.image_to_send_view;
      SubsamplingScaleImageView imageToSendView = ViewBindings.findChildViewById(rootView, id);
      if (imageToSendView == null) {
        break missingId;
      }

      // All seven lookups have succeeded by this point, so every field of the binding is non-null,
      // as the annotations state.
      return new FragmentConfirmationPictureBinding((ConstraintLayout) rootView, cancelPictureBtn,
          cardConfirmationPreview, confirmPictureBtn, confirmPictureCard,
          confirmationPictureConstraints, confirmationPlateInput, confirmationPlateLayoutinput,
          imageToSendView);
    }
    // getResourceName gives the full name, for example one ending in
    // ":id/confirmation_plate_input". That name is appended to the message so the failure shows
    // which view was expected.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
