/*
 * Holds typed references to the views of the activity_main_small layout. A caller either inflates
 * the layout through one of the two inflate methods, which both end in bind, or passes an already
 * inflated root straight to bind. bind looks up each required child by ID in a fixed sequence and
 * stops at the first one that is absent, throwing with that ID's resource name. Otherwise it
 * passes all found views to the private constructor, which stores them in final fields. The
 * binding holds no other state, only references to views inside the inflated hierarchy.
 */
package br.com.welvitor.pclmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.pclmobile.R;
import br.com.welvitor.pclmobile.ui.activity.mainactivity.CameraView;
import br.com.welvitor.pclmobile.ui.customview.ConfirmationPictureDialog;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.button.MaterialButton;

public final class ActivityMainSmallBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. bind fills it with the same view it was given, cast
   * to ConstraintLayout, so the layout's root must be a ConstraintLayout or bind fails with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is final and non-null once construction succeeds, because bind
   * returns a binding only after each lookup has found its view. The fields follow the
   * alphabetical order of their IDs, matching both the constructor parameters and the lookup
   * sequence in bind.
   */
  @NonNull
  public final View bottomCaptureAreaShadow;

  @NonNull
  public final ImageView captureArea;

  @NonNull
  public final Spinner captureModeSpinner;

  @NonNull
  public final MaterialButton changeCamera1Btn;

  @NonNull
  public final MaterialButton changeCamera2Btn;

  @NonNull
  public final MaterialButton changeCamera3Btn;

  @NonNull
  public final MaterialButton changeCamera4Btn;

  @NonNull
  public final TextView changeCameraConfigTv;

  @NonNull
  public final AppCompatImageButton closePreview;

  @NonNull
  public final ConstraintLayout configConstraints;

  @NonNull
  public final FrameLayout configTextviewsGuide;

  @NonNull
  public final FrameLayout configValuesGuide;

  /**
   * Typed as the app's ConfirmationPictureDialog, so the view with ID confirmation_picture_dialog
   * must be an instance of that class. A view of any other class fails in bind with a
   * ClassCastException when the lookup result is assigned, not with the missing-view error.
   */
  @NonNull
  public final ConfirmationPictureDialog confirmationPictureDialog;

  @NonNull
  public final MaterialButton finishConfigBtn;

  @NonNull
  public final MaterialButton focusPointBtn;

  @NonNull
  public final TextView focusPointConfigTv;

  @NonNull
  public final View focusTap;

  @NonNull
  public final ImageView hideSideBarBtn;

  @NonNull
  public final ImageView icLocationStatus;

  /**
   * The same type rule holds for this view from the subsampling-scale-image-view library: the view
   * with ID image_preview must be a SubsamplingScaleImageView.
   */
  @NonNull
  public final SubsamplingScaleImageView imagePreview;

  @NonNull
  public final ConstraintLayout imagePreviewConstraints;

  @NonNull
  public final View leftCaptureAreaShadow;

  @NonNull
  public final ContentLoadingProgressBar locationSpinner;

  @NonNull
  public final TextView locationTv;

  @NonNull
  public final AppCompatImageButton menuBtn;

  /**
   * The view with ID opencv_camera must be the app's CameraView, under the same type rule as the
   * other custom views.
   */
  @NonNull
  public final CameraView opencvCamera;

  @NonNull
  public final ConstraintLayout opencvConstraints;

  /**
   * Not looked up by ID. bind stores the root view here, so opencvScreen and getRoot() refer to
   * the same object.
   */
  @NonNull
  public final ConstraintLayout opencvScreen;

  @NonNull
  public final ContentLoadingProgressBar pendingPicSpinner;

  @NonNull
  public final ImageView pendingStatusIc;

  @NonNull
  public final TextView pendingStatusTvValue;

  @NonNull
  public final AppCompatImageButton pictureStatus;

  @NonNull
  public final RecyclerView recentPicturesList;

  @NonNull
  public final View recordStatus;

  @NonNull
  public final TextView recordTv;

  @NonNull
  public final View rightCaptureAreaShadow;

  @NonNull
  public final ImageView sentStatusIc;

  @NonNull
  public final TextView sentStatusTvValue;

  @NonNull
  public final View separatorLocationPicStatus;

  @NonNull
  public final View separatorLogoLocation;

  @NonNull
  public final View separatorRecyclerView;

  @NonNull
  public final View separatorSpinnerConfig;

  @NonNull
  public final View separatorStatusSpinner;

  @NonNull
  public final ConstraintLayout sideBarConstraints;

  @NonNull
  public final ImageView sideBarLogo;

  @NonNull
  public final MaterialButton startStopRecordingBtn;

  @NonNull
  public final AppCompatImageButton takePictureBtn;

  @NonNull
  public final View takePictureBtnBackground;

  @NonNull
  public final View takePictureFlash;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final ImageView topBarLogo;

  @NonNull
  public final View topCaptureAreaShadow;

  @NonNull
  public final MaterialButton useShadowNoBtn;

  @NonNull
  public final MaterialButton useShadowYesBtn;

  @NonNull
  public final TextView useShadowsConfigTv;

  @NonNull
  public final TextView versionName;

  @NonNull
  public final MaterialButton zoomBtn;

  @NonNull
  public final TextView zoomConfigTv;

  @NonNull
  public final SeekBar zoomSeekBar;

  @NonNull
  public final TextView zoomValueTv;

  /**
   * Private, so bind is the only way to build an instance. It copies references and performs no
   * lookups or checks. Its parameter order must match the argument order in bind exactly: many
   * parameters share the type View, MaterialButton or TextView, so a swap would still compile and
   * silently bind the wrong view.
   */
  private ActivityMainSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomCaptureAreaShadow, @NonNull ImageView captureArea,
      @NonNull Spinner captureModeSpinner, @NonNull MaterialButton changeCamera1Btn,
      @NonNull MaterialButton changeCamera2Btn, @NonNull MaterialButton changeCamera3Btn,
      @NonNull MaterialButton changeCamera4Btn, @NonNull TextView changeCameraConfigTv,
      @NonNull AppCompatImageButton closePreview, @NonNull ConstraintLayout configConstraints,
      @NonNull FrameLayout configTextviewsGuide, @NonNull FrameLayout configValuesGuide,
      @NonNull ConfirmationPictureDialog confirmationPictureDialog,
      @NonNull MaterialButton finishConfigBtn, @NonNull MaterialButton focusPointBtn,
      @NonNull TextView focusPointConfigTv, @NonNull View focusTap,
      @NonNull ImageView hideSideBarBtn, @NonNull ImageView icLocationStatus,
      @NonNull SubsamplingScaleImageView imagePreview,
      @NonNull ConstraintLayout imagePreviewConstraints,
      @NonNull View leftCaptureAreaShadow, @NonNull ContentLoadingProgressBar locationSpinner,
      @NonNull TextView locationTv, @NonNull AppCompatImageButton menuBtn,
      @NonNull CameraView opencvCamera, @NonNull ConstraintLayout opencvConstraints,
      @NonNull ConstraintLayout opencvScreen,
      @NonNull ContentLoadingProgressBar pendingPicSpinner, @NonNull ImageView pendingStatusIc,
      @NonNull TextView pendingStatusTvValue, @NonNull AppCompatImageButton pictureStatus,
      @NonNull RecyclerView recentPicturesList, @NonNull View recordStatus,
      @NonNull TextView recordTv, @NonNull View rightCaptureAreaShadow,
      @NonNull ImageView sentStatusIc, @NonNull TextView sentStatusTvValue,
      @NonNull View separatorLocationPicStatus, @NonNull View separatorLogoLocation,
      @NonNull View separatorRecyclerView, @NonNull View separatorSpinnerConfig,
      @NonNull View separatorStatusSpinner, @NonNull ConstraintLayout sideBarConstraints,
      @NonNull ImageView sideBarLogo, @NonNull MaterialButton startStopRecordingBtn,
      @NonNull AppCompatImageButton takePictureBtn, @NonNull View takePictureBtnBackground,
      @NonNull View takePictureFlash, @NonNull ConstraintLayout topBar,
      @NonNull ImageView topBarLogo, @NonNull View topCaptureAreaShadow,
      @NonNull MaterialButton useShadowNoBtn, @NonNull MaterialButton useShadowYesBtn,
      @NonNull TextView useShadowsConfigTv, @NonNull TextView versionName,
      @NonNull MaterialButton zoomBtn, @NonNull TextView zoomConfigTv,
      @NonNull SeekBar zoomSeekBar, @NonNull TextView zoomValueTv) {
    // Each field is assigned one to one from its parameter with no validation. The @NonNull
    // guarantee rests entirely on bind having checked every value before calling this constructor.
    this.rootView = rootView;
    this.bottomCaptureAreaShadow = bottomCaptureAreaShadow;
    this.captureArea = captureArea;
    this.captureModeSpinner = captureModeSpinner;
    this.changeCamera1Btn = changeCamera1Btn;
    this.changeCamera2Btn = changeCamera2Btn;
    this.changeCamera3Btn = changeCamera3Btn;
    this.changeCamera4Btn = changeCamera4Btn;
    this.changeCameraConfigTv = changeCameraConfigTv;
    this.closePreview = closePreview;
    this.configConstraints = configConstraints;
    this.configTextviewsGuide = configTextviewsGuide;
    this.configValuesGuide = configValuesGuide;
    this.confirmationPictureDialog = confirmationPictureDialog;
    this.finishConfigBtn = finishConfigBtn;
    this.focusPointBtn = focusPointBtn;
    this.focusPointConfigTv = focusPointConfigTv;
    this.focusTap = focusTap;
    this.hideSideBarBtn = hideSideBarBtn;
    this.icLocationStatus = icLocationStatus;
    this.imagePreview = imagePreview;
    this.imagePreviewConstraints = imagePreviewConstraints;
    this.leftCaptureAreaShadow = leftCaptureAreaShadow;
    this.locationSpinner = locationSpinner;
    this.locationTv = locationTv;
    this.menuBtn = menuBtn;
    this.opencvCamera = opencvCamera;
    this.opencvConstraints = opencvConstraints;
    this.opencvScreen = opencvScreen;
    this.pendingPicSpinner = pendingPicSpinner;
    this.pendingStatusIc = pendingStatusIc;
    this.pendingStatusTvValue = pendingStatusTvValue;
    this.pictureStatus = pictureStatus;
    this.recentPicturesList = recentPicturesList;
    this.recordStatus = recordStatus;
    this.recordTv = recordTv;
    this.rightCaptureAreaShadow = rightCaptureAreaShadow;
    this.sentStatusIc = sentStatusIc;
    this.sentStatusTvValue = sentStatusTvValue;
    this.separatorLocationPicStatus = separatorLocationPicStatus;
    this.separatorLogoLocation = separatorLogoLocation;
    this.separatorRecyclerView = separatorRecyclerView;
    this.separatorSpinnerConfig = separatorSpinnerConfig;
    this.separatorStatusSpinner = separatorStatusSpinner;
    this.sideBarConstraints = sideBarConstraints;
    this.sideBarLogo = sideBarLogo;
    this.startStopRecordingBtn = startStopRecordingBtn;
    this.takePictureBtn = takePictureBtn;
    this.takePictureBtnBackground = takePictureBtnBackground;
    this.takePictureFlash = takePictureFlash;
    this.topBar = topBar;
    this.topBarLogo = topBarLogo;
    this.topCaptureAreaShadow = topCaptureAreaShadow;
    this.useShadowNoBtn = useShadowNoBtn;
    this.useShadowYesBtn = useShadowYesBtn;
    this.useShadowsConfigTv = useShadowsConfigTv;
    this.versionName = versionName;
    this.zoomBtn = zoomBtn;
    this.zoomConfigTv = zoomConfigTv;
    this.zoomSeekBar = zoomSeekBar;
    this.zoomValueTv = zoomValueTv;
  }

  /**
   * Returns the root handed to bind, the same object stored in opencvScreen. When inflate was
   * called without attaching, this is the view the caller must attach or set as content itself.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. LayoutInflater then builds no LayoutParams for
   * the root from its layout attributes, and the caller receives a detached hierarchy whose root
   * is reachable through getRoot().
   */
  @NonNull
  public static ActivityMainSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is non-null, the inflater uses it to build LayoutParams for the root from the
   * layout's attributes. Passing attachToParent as true requires a non-null parent, because
   * parent.addView is called on it.
   */
  @NonNull
  public static ActivityMainSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attaching. LayoutInflater.inflate returns the parent
    // instead of the inflated view when it attaches, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.activity_main_small, parent, false);
    // Attaching happens after inflation but before bind, so if bind throws, the inflated view has
    // already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that is the root of this layout, whether it was inflated here or elsewhere.
   * The first lookup that returns null leaves the labeled block and the method throws, so only one
   * missing ID is reported even when several are absent.
   */
  @NonNull
  public static ActivityMainSmallBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed. The error path then turns that ID into a resource name.
    int id;
    // A labeled block rather than a loop. break missingId jumps straight to the error path after
    // the block, and the only normal way out is the return at its end.
    missingId: {
      // Each step sets id before its lookup, so after any break the value left in id is the one
      // whose view was not found.
      id = R.id.bottom_capture_area_shadow;
      // ViewBindings.findChildViewById searches the hierarchy under rootView. Its generic return
      // type is cast implicitly to the declared local type, so a view with this ID but an
      // unexpected class fails with ClassCastException rather than reaching the null check.
      View bottomCaptureAreaShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomCaptureAreaShadow == null) {
        break missingId;
      }

      id = R.id.capture_area;
      ImageView captureArea = ViewBindings.findChildViewById(rootView, id);
      if (captureArea == null) {
        break missingId;
      }

      id = R.id.capture_mode_spinner;
      Spinner captureModeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (captureModeSpinner == null) {
        break missingId;
      }

      // The four camera buttons have separate IDs and each is required. A layout lacking any one
      // of them makes bind fail for the whole binding.
      id = R.id.change_camera_1_btn;
      MaterialButton changeCamera1Btn = ViewBindings.findChildViewById(rootView, id);
      if (changeCamera1Btn == null) {
        break missingId;
      }

      id = R.id.change_camera_2_btn;
      MaterialButton changeCamera2Btn = ViewBindings.findChildViewById(rootView, id);
      if (changeCamera2Btn == null) {
        break missingId;
      }

      id = R.id.change_camera_3_btn;
      MaterialButton changeCamera3Btn = ViewBindings.findChildViewById(rootView, id);
      if (changeCamera3Btn == null) {
        break missingId;
      }

      id = R.id.change_camera_4_btn;
      MaterialButton changeCamera4Btn = ViewBindings.findChildViewById(rootView, id);
      if (changeCamera4Btn == null) {
        break missingId;
      }

      id = R.id.change_camera_config_tv;
      TextView changeCameraConfigTv = ViewBindings.findChildViewById(rootView, id);
      if (changeCameraConfigTv == null) {
        break missingId;
      }

      id = R.id.close_preview;
      AppCompatImageButton closePreview = ViewBindings.findChildViewById(rootView, id);
      if (closePreview == null) {
        break missingId;
      }

      id = R.id.config_constraints;
      ConstraintLayout configConstraints = ViewBindings.findChildViewById(rootView, id);
      if (configConstraints == null) {
        break missingId;
      }

      id = R.id.config_textviews_guide;
      FrameLayout configTextviewsGuide = ViewBindings.findChildViewById(rootView, id);
      if (configTextviewsGuide == null) {
        break missingId;
      }

      id = R.id.config_values_guide;
      FrameLayout configValuesGuide = ViewBindings.findChildViewById(rootView, id);
      if (configValuesGuide == null) {
        break missingId;
      }

      id = R.id.confirmation_picture_dialog;
      ConfirmationPictureDialog confirmationPictureDialog = ViewBindings.findChildViewById(rootView, id);
      if (confirmationPictureDialog == null) {
        break missingId;
      }

      id = R.id.finish_config_btn;
      MaterialButton finishConfigBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishConfigBtn == null) {
        break missingId;
      }

      id = R.id.focus_point_btn;
      MaterialButton focusPointBtn = ViewBindings.findChildViewById(rootView, id);
      if (focusPointBtn == null) {
        break missingId;
      }

      id = R.id.focus_point_config_tv;
      TextView focusPointConfigTv = ViewBindings.findChildViewById(rootView, id);
      if (focusPointConfigTv == null) {
        break missingId;
      }

      id = R.id.focus_tap;
      View focusTap = ViewBindings.findChildViewById(rootView, id);
      if (focusTap == null) {
        break missingId;
      }

      id = R.id.hide_side_bar_btn;
      ImageView hideSideBarBtn = ViewBindings.findChildViewById(rootView, id);
      if (hideSideBarBtn == null) {
        break missingId;
      }

      id = R.id.ic_location_status;
      ImageView icLocationStatus = ViewBindings.findChildViewById(rootView, id);
      if (icLocationStatus == null) {
        break missingId;
      }

      id = R.id.image_preview;
      SubsamplingScaleImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.image_preview_constraints;
      ConstraintLayout imagePreviewConstraints = ViewBindings.findChildViewById(rootView, id);
      if (imagePreviewConstraints == null) {
        break missingId;
      }

      id = R.id.left_capture_area_shadow;
      View leftCaptureAreaShadow = ViewBindings.findChildViewById(rootView, id);
      if (leftCaptureAreaShadow == null) {
        break missingId;
      }

      id = R.id.location_spinner;
      ContentLoadingProgressBar locationSpinner = ViewBindings.findChildViewById(rootView, id);
      if (locationSpinner == null) {
        break missingId;
      }

      id = R.id.location_tv;
      TextView locationTv = ViewBindings.findChildViewById(rootView, id);
      if (locationTv == null) {
        break missingId;
      }

      id = R.id.menu_btn;
      AppCompatImageButton menuBtn = ViewBindings.findChildViewById(rootView, id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.opencv_camera;
      CameraView opencvCamera = ViewBindings.findChildViewById(rootView, id);
      if (opencvCamera == null) {
        break missingId;
      }

      id = R.id.opencv_constraints;
      ConstraintLayout opencvConstraints = ViewBindings.findChildViewById(rootView, id);
      if (opencvConstraints == null) {
        break missingId;
      }

      // The root view itself is the opencv screen layout
      ConstraintLayout opencvScreen = (ConstraintLayout) rootView;

      // Lookups resume after the root assignment. opencvScreen needs no ID, so id keeps the value
      // from the opencv_constraints lookup until it is set again here.
      id = R.id.pending_pic_spinner;
      ContentLoadingProgressBar pendingPicSpinner = ViewBindings.findChildViewById(rootView, id);
      if (pendingPicSpinner == null) {
        break missingId;
      }

      id = R.id.pending_status_ic;
      ImageView pendingStatusIc = ViewBindings.findChildViewById(rootView, id);
      if (pendingStatusIc == null) {
        break missingId;
      }

      id = R.id.pending_status_tv_value;
      TextView pendingStatusTvValue = ViewBindings.findChildViewById(rootView, id);
      if (pendingStatusTvValue == null) {
        break missingId;
      }

      id = R.id.picture_status;
      AppCompatImageButton pictureStatus = ViewBindings.findChildViewById(rootView, id);
      if (pictureStatus == null) {
        break missingId;
      }

      id = R.id.recent_pictures_list;
      RecyclerView recentPicturesList = ViewBindings.findChildViewById(rootView, id);
      if (recentPicturesList == null) {
        break missingId;
      }

      id = R.id.record_status;
      View recordStatus = ViewBindings.findChildViewById(rootView, id);
      if (recordStatus == null) {
        break missingId;
      }

      id = R.id.record_tv;
      TextView recordTv = ViewBindings.findChildViewById(rootView, id);
      if (recordTv == null) {
        break missingId;
      }

      id = R.id.right_capture_area_shadow;
      View rightCaptureAreaShadow = ViewBindings.findChildViewById(rootView, id);
      if (rightCaptureAreaShadow == null) {
        break missingId;
      }

      id = R.id.sent_status_ic;
      ImageView sentStatusIc = ViewBindings.findChildViewById(rootView, id);
      if (sentStatusIc == null) {
        break missingId;
      }

      id = R.id.sent_status_tv_value;
      TextView sentStatusTvValue = ViewBindings.findChildViewById(rootView, id);
      if (sentStatusTvValue == null) {
        break missingId;
      }

      id = R.id.separator_location_pic_status;
      View separatorLocationPicStatus = ViewBindings.findChildViewById(rootView, id);
      if (separatorLocationPicStatus == null) {
        break missingId;
      }

      id = R.id.separator_logo_location;
      View separatorLogoLocation = ViewBindings.findChildViewById(rootView, id);
      if (separatorLogoLocation == null) {
        break missingId;
      }

      id = R.id.separator_recycler_view;
      View separatorRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (separatorRecyclerView == null) {
        break missingId;
      }

      id = R.id.separator_spinner_config;
      View separatorSpinnerConfig = ViewBindings.findChildViewById(rootView, id);
      if (separatorSpinnerConfig == null) {
        break missingId;
      }

      id = R.id.separator_status_spinner;
      View separatorStatusSpinner = ViewBindings.findChildViewById(rootView, id);
      if (separatorStatusSpinner == null) {
        break missingId;
      }

      // The side bar container is required like its children. A layout variant that drops the side
      // bar entirely cannot be bound by this class.
      id = R.id.side_bar_constraints;
      ConstraintLayout sideBarConstraints = ViewBindings.findChildViewById(rootView, id);
      if (sideBarConstraints == null) {
        break missingId;
      }

      id = R.id.side_bar_logo;
      ImageView sideBarLogo = ViewBindings.findChildViewById(rootView, id);
      if (sideBarLogo == null) {
        break missingId;
      }

      id = R.id.start_stop_recording_btn;
      MaterialButton startStopRecordingBtn = ViewBindings.findChildViewById(rootView, id);
      if (startStopRecordingBtn == null) {
        break missingId;
      }

      id = R.id.take_picture_btn;
      AppCompatImageButton takePictureBtn = ViewBindings.findChildViewById(rootView, id);
      if (takePictureBtn == null) {
        break missingId;
      }

      id = R.id.take_picture_btn_background;
      View takePictureBtnBackground = ViewBindings.findChildViewById(rootView, id);
      if (takePictureBtnBackground == null) {
        break missingId;
      }

      id = R.id.take_picture_flash;
      View takePictureFlash = ViewBindings.findChildViewById(rootView, id);
      if (takePictureFlash == null) {
        break missingId;
      }

      id = R.id.top_bar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.top_bar_logo;
      ImageView topBarLogo = ViewBindings.findChildViewById(rootView, id);
      if (topBarLogo == null) {
        break missingId;
      }

      id = R.id.top_capture_area_shadow;
      View topCaptureAreaShadow = ViewBindings.findChildViewById(rootView, id);
      if (topCaptureAreaShadow == null) {
        break missingId;
      }

      id = R.id.use_shadow_no_btn;
      MaterialButton useShadowNoBtn = ViewBindings.findChildViewById(rootView, id);
      if (useShadowNoBtn == null) {
        break missingId;
      }

      id = R.id.use_shadow_yes_btn;
      MaterialButton useShadowYesBtn = ViewBindings.findChildViewById(rootView, id);
      if (useShadowYesBtn == null) {
        break missingId;
      }

      id = R.id.use_shadows_config_tv;
      TextView useShadowsConfigTv = ViewBindings.findChildViewById(rootView, id);
      if (useShadowsConfigTv == null) {
        break missingId;
      }

      id = R.id.version_name;
      TextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      id = R.id.zoom_btn;
      MaterialButton zoomBtn = ViewBindings.findChildViewById(rootView, id);
      if (zoomBtn == null) {
        break missingId;
      }

      id = R.id.zoom_config_tv;
      TextView zoomConfigTv = ViewBindings.findChildViewById(rootView, id);
      if (zoomConfigTv == null) {
        break missingId;
      }

      id = R.id.zoom_seek_bar;
      SeekBar zoomSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (zoomSeekBar == null) {
        break missingId;
      }

      // This is the last lookup in the sequence. If it succeeds, every local is non-null and the
      // constructor call below is reached.
      id = R.id.zoom_value_tv;
      TextView zoomValueTv = ViewBindings.findChildViewById(rootView, id);
      if (zoomValueTv == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The root is cast to ConstraintLayout again here,
      // but a root of another class would already have failed at the earlier cast into
      // opencvScreen.
      return new ActivityMainSmallBinding((ConstraintLayout) rootView, bottomCaptureAreaShadow,
          captureArea, captureModeSpinner, changeCamera1Btn, changeCamera2Btn, changeCamera3Btn,
          changeCamera4Btn, changeCameraConfigTv, closePreview, configConstraints,
          configTextviewsGuide, configValuesGuide, confirmationPictureDialog, finishConfigBtn,
          focusPointBtn, focusPointConfigTv, focusTap, hideSideBarBtn, icLocationStatus,
          imagePreview, imagePreviewConstraints, leftCaptureAreaShadow, locationSpinner, locationTv,
          menuBtn, opencvCamera, opencvConstraints, opencvScreen, pendingPicSpinner, pendingStatusIc,
          pendingStatusTvValue, pictureStatus, recentPicturesList, recordStatus, recordTv,
          rightCaptureAreaShadow, sentStatusIc, sentStatusTvValue, separatorLocationPicStatus,
          separatorLogoLocation, separatorRecyclerView, separatorSpinnerConfig, separatorStatusSpinner,
          sideBarConstraints, sideBarLogo, startStopRecordingBtn, takePictureBtn,
          takePictureBtnBackground, takePictureFlash, topBar, topBarLogo, topCaptureAreaShadow,
          useShadowNoBtn, useShadowYesBtn, useShadowsConfigTv, versionName, zoomBtn, zoomConfigTv,
          zoomSeekBar, zoomValueTv);
    }
    // getResourceName turns the numeric ID into a full name of the form package:id/entry. For
    // example, if the view with ID capture_area is absent, id still holds R.id.capture_area and
    // the message ends with a name whose entry part is capture_area.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a binding
    // with an absent view. No instance is partly built, because the constructor has not run at
    // this point.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
