/*
 * Binds the views of the activity_main layout to typed fields, so callers reach each view without
 * looking it up themselves. A caller either inflates the layout through one of the two inflate
 * overloads, which both end in bind, or passes an already inflated root straight to bind. bind
 * looks up each required id under the root in a fixed order, stops at the first id that is absent
 * and throws, and otherwise hands every found view to the private constructor. An instance holds
 * only final references set once, so it reflects the view tree as it was at bind time.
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

/**
 * Each public field matches one id in the layout, and rootView holds the top-level view. Because
 * the constructor is private and bind builds the only instances, every field is non-null once an
 * object exists. Every field is also required: removing any element from the layout makes bind
 * throw at runtime, even if nothing reads that field.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, as ViewBinding requires. It is the same object
   * that bind stores in opencvScreen.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomCaptureAreaShadow;

  /**
   * Each field's declared type is a requirement on the layout. The element with that id must be
   * this class or a subclass, or bind fails with a ClassCastException instead of the missing-view
   * exception.
   */
  @NonNull
  public final ImageView captureArea;

  @NonNull
  public final Spinner captureModeSpinner;

  /**
   * The four camera buttons, numbered 1 to 4, are looked up separately. Adding a fifth takes a
   * field, a constructor parameter and assignment, a lookup block in bind, and an argument in the
   * final constructor call, each in the same position.
   */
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
  public final AppCompatImageButton configBtn;

  @NonNull
  public final ConstraintLayout configConstraints;

  /**
   * Both configuration guides are bound as FrameLayout, so the layout elements must be FrameLayout
   * or a subclass.
   */
  @NonNull
  public final FrameLayout configTextviewsGuide;

  @NonNull
  public final FrameLayout configValuesGuide;

  /**
   * Declared with a project view type. bind looks it up like any other view and does not check it
   * beyond its class.
   */
  @NonNull
  public final ConfirmationPictureDialog confirmationPictureDialog;

  @NonNull
  public final AppCompatImageButton exitBtn;

  @NonNull
  public final MaterialButton finishConfigBtn;

  @NonNull
  public final MaterialButton focusPointBtn;

  @NonNull
  public final TextView focusPointConfigTv;

  @NonNull
  public final View focusTap;

  @NonNull
  public final AppCompatImageButton helpBtn;

  @NonNull
  public final ImageView hideSideBarBtn;

  @NonNull
  public final ImageView icLocationStatus;

  /**
   * Declared with the subsampling image view class from the com.davemorrissey library. The layout
   * element with this id must be that class.
   */
  @NonNull
  public final SubsamplingScaleImageView imagePreview;

  @NonNull
  public final ConstraintLayout imagePreviewConstraints;

  @NonNull
  public final View leftCaptureAreaShadow;

  /**
   * Typed as ContentLoadingProgressBar, as is pendingPicSpinner. The only android Spinner field is
   * captureModeSpinner.
   */
  @NonNull
  public final ContentLoadingProgressBar locationSpinner;

  @NonNull
  public final TextView locationTv;

  /**
   * Typed as CameraView from the activity's own package. A plain View in the layout under this id
   * would fail the cast in bind.
   */
  @NonNull
  public final CameraView opencvCamera;

  @NonNull
  public final ConstraintLayout opencvConstraints;

  /**
   * Not found by id. bind stores the root itself here, so opencvScreen and getRoot() return the
   * very same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout opencvScreen;

  @NonNull
  public final ContentLoadingProgressBar pendingPicSpinner;

  @NonNull
  public final TextView pendingStatusTv;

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
  public final TextView sentStatusTv;

  @NonNull
  public final TextView sentStatusTvValue;

  /**
   * Seven separator fields are bound only as plain View. They still count as required, so removing
   * any of them from the layout makes bind throw.
   */
  @NonNull
  public final View separatorConfigExit;

  @NonNull
  public final View separatorHelpConfig;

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
   * Parameters come in the same order as the fields. Many share a type (View, TextView,
   * MaterialButton), so two swapped arguments in the call at the end of bind would still compile
   * but wire the wrong view to a field. Keep that call aligned with this list.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomCaptureAreaShadow, @NonNull ImageView captureArea,
      @NonNull Spinner captureModeSpinner, @NonNull MaterialButton changeCamera1Btn,
      @NonNull MaterialButton changeCamera2Btn, @NonNull MaterialButton changeCamera3Btn,
      @NonNull MaterialButton changeCamera4Btn, @NonNull TextView changeCameraConfigTv,
      @NonNull AppCompatImageButton closePreview, @NonNull AppCompatImageButton configBtn,
      @NonNull ConstraintLayout configConstraints, @NonNull FrameLayout configTextviewsGuide,
      @NonNull FrameLayout configValuesGuide,
      @NonNull ConfirmationPictureDialog confirmationPictureDialog,
      @NonNull AppCompatImageButton exitBtn, @NonNull MaterialButton finishConfigBtn,
      @NonNull MaterialButton focusPointBtn, @NonNull TextView focusPointConfigTv,
      @NonNull View focusTap, @NonNull AppCompatImageButton helpBtn,
      @NonNull ImageView hideSideBarBtn, @NonNull ImageView icLocationStatus,
      @NonNull SubsamplingScaleImageView imagePreview,
      @NonNull ConstraintLayout imagePreviewConstraints, @NonNull View leftCaptureAreaShadow,
      @NonNull ContentLoadingProgressBar locationSpinner, @NonNull TextView locationTv,
      @NonNull CameraView opencvCamera, @NonNull ConstraintLayout opencvConstraints,
      @NonNull ConstraintLayout opencvScreen,
      @NonNull ContentLoadingProgressBar pendingPicSpinner,
      @NonNull TextView pendingStatusTv, @NonNull TextView pendingStatusTvValue,
      @NonNull AppCompatImageButton pictureStatus, @NonNull RecyclerView recentPicturesList,
      @NonNull View recordStatus, @NonNull TextView recordTv,
      @NonNull View rightCaptureAreaShadow, @NonNull TextView sentStatusTv,
      @NonNull TextView sentStatusTvValue, @NonNull View separatorConfigExit,
      @NonNull View separatorHelpConfig, @NonNull View separatorLocationPicStatus,
      @NonNull View separatorLogoLocation, @NonNull View separatorRecyclerView,
      @NonNull View separatorSpinnerConfig, @NonNull View separatorStatusSpinner,
      @NonNull ConstraintLayout sideBarConstraints, @NonNull ImageView sideBarLogo,
      @NonNull MaterialButton startStopRecordingBtn,
      @NonNull AppCompatImageButton takePictureBtn, @NonNull View takePictureBtnBackground,
      @NonNull View takePictureFlash, @NonNull ConstraintLayout topBar,
      @NonNull ImageView topBarLogo, @NonNull View topCaptureAreaShadow,
      @NonNull MaterialButton useShadowNoBtn, @NonNull MaterialButton useShadowYesBtn,
      @NonNull TextView useShadowsConfigTv, @NonNull TextView versionName,
      @NonNull MaterialButton zoomBtn, @NonNull TextView zoomConfigTv,
      @NonNull SeekBar zoomSeekBar, @NonNull TextView zoomValueTv) {
    // Plain one-time assignments. No view is checked or copied here, because bind has already done
    // every null and type check.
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
    this.configBtn = configBtn;
    this.configConstraints = configConstraints;
    this.configTextviewsGuide = configTextviewsGuide;
    this.configValuesGuide = configValuesGuide;
    this.confirmationPictureDialog = confirmationPictureDialog;
    this.exitBtn = exitBtn;
    this.finishConfigBtn = finishConfigBtn;
    this.focusPointBtn = focusPointBtn;
    this.focusPointConfigTv = focusPointConfigTv;
    this.focusTap = focusTap;
    this.helpBtn = helpBtn;
    this.hideSideBarBtn = hideSideBarBtn;
    this.icLocationStatus = icLocationStatus;
    this.imagePreview = imagePreview;
    this.imagePreviewConstraints = imagePreviewConstraints;
    this.leftCaptureAreaShadow = leftCaptureAreaShadow;
    this.locationSpinner = locationSpinner;
    this.locationTv = locationTv;
    this.opencvCamera = opencvCamera;
    this.opencvConstraints = opencvConstraints;
    this.opencvScreen = opencvScreen;
    this.pendingPicSpinner = pendingPicSpinner;
    this.pendingStatusTv = pendingStatusTv;
    this.pendingStatusTvValue = pendingStatusTvValue;
    this.pictureStatus = pictureStatus;
    this.recentPicturesList = recentPicturesList;
    this.recordStatus = recordStatus;
    this.recordTv = recordTv;
    this.rightCaptureAreaShadow = rightCaptureAreaShadow;
    this.sentStatusTv = sentStatusTv;
    this.sentStatusTvValue = sentStatusTvValue;
    this.separatorConfigExit = separatorConfigExit;
    this.separatorHelpConfig = separatorHelpConfig;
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows the View return of ViewBinding.getRoot to ConstraintLayout, so callers get the
    // layout type without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false. The inflated root therefore gets no layout params from a
    // parent and is attached to nothing; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, even when attachToParent is true. With false it returns
    // the layout's own root rather than the parent, and bind needs that root. A non-null parent
    // still supplies the layout params for the root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true attachToParent needs a non-null parent. With a null parent, the addView call
    // dereferences null and throws a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added. If a required view is missing, the exception leaves
    // the half-used root already attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
    int id;
    // Checks run in field order, which follows the id names alphabetically, and only the first
    // missing view is reported. If both capture_area and zoom_value_tv are absent, the message
    // names capture_area; after fixing it, the next run reports zoom_value_tv. Each block assigns
    // id before its lookup, so id always names the lookup that failed.
    missingId: {
      id = R.id.bottom_capture_area_shadow;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // If rootView is not a ViewGroup, every lookup returns null, so this first check fails and
      // reports bottom_capture_area_shadow. When an id occurs twice, the first match in child
      // order wins.
      View bottomCaptureAreaShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomCaptureAreaShadow == null) {
        break missingId;
      }

      id = R.id.capture_area;
      // The lookup's generic result is cast to the local's type on this assignment. An element of
      // another class under capture_area throws a ClassCastException here and never reaches the
      // missing-view message.
      ImageView captureArea = ViewBindings.findChildViewById(rootView, id);
      if (captureArea == null) {
        break missingId;
      }

      id = R.id.capture_mode_spinner;
      Spinner captureModeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (captureModeSpinner == null) {
        break missingId;
      }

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

      id = R.id.config_btn;
      AppCompatImageButton configBtn = ViewBindings.findChildViewById(rootView, id);
      if (configBtn == null) {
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
      // The same implicit cast applies to the project view type. The element must be a
      // ConfirmationPictureDialog for this line to pass.
      ConfirmationPictureDialog confirmationPictureDialog = ViewBindings.findChildViewById(rootView, id);
      if (confirmationPictureDialog == null) {
        break missingId;
      }

      id = R.id.exit_btn;
      AppCompatImageButton exitBtn = ViewBindings.findChildViewById(rootView, id);
      if (exitBtn == null) {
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

      id = R.id.help_btn;
      AppCompatImageButton helpBtn = ViewBindings.findChildViewById(rootView, id);
      if (helpBtn == null) {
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

      id = R.id.opencv_camera;
      // The CameraView cast happens on this assignment. A layout that uses a different view class
      // under opencv_camera fails here with a ClassCastException.
      CameraView opencvCamera = ViewBindings.findChildViewById(rootView, id);
      if (opencvCamera == null) {
        break missingId;
      }

      id = R.id.opencv_constraints;
      ConstraintLayout opencvConstraints = ViewBindings.findChildViewById(rootView, id);
      if (opencvConstraints == null) {
        break missingId;
      }

      // The root is taken directly because findChildViewById never matches the root's own view, so
      // a lookup by id could not return it. No null check is needed, since rootView is the
      // method's own argument. A root that is not a ConstraintLayout fails here with a
      // ClassCastException, after all earlier lookups have succeeded.
      ConstraintLayout opencvScreen = (ConstraintLayout) rootView;

      // Lookups resume after the root assignment. The root sits in its alphabetical place, between
      // opencv_constraints and pending_pic_spinner, so the order stays easy to follow when ids are
      // added.
      id = R.id.pending_pic_spinner;
      ContentLoadingProgressBar pendingPicSpinner = ViewBindings.findChildViewById(rootView, id);
      if (pendingPicSpinner == null) {
        break missingId;
      }

      id = R.id.pending_status_tv;
      TextView pendingStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (pendingStatusTv == null) {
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

      // Bound as RecyclerView only. Its adapter and layout manager are not set here, so whoever
      // uses this field must attach them after bind returns.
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

      id = R.id.sent_status_tv;
      TextView sentStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (sentStatusTv == null) {
        break missingId;
      }

      id = R.id.sent_status_tv_value;
      TextView sentStatusTvValue = ViewBindings.findChildViewById(rootView, id);
      if (sentStatusTvValue == null) {
        break missingId;
      }

      id = R.id.separator_config_exit;
      View separatorConfigExit = ViewBindings.findChildViewById(rootView, id);
      if (separatorConfigExit == null) {
        break missingId;
      }

      id = R.id.separator_help_config;
      View separatorHelpConfig = ViewBindings.findChildViewById(rootView, id);
      if (separatorHelpConfig == null) {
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

      // The take-picture button, its background and its flash view are three separate required
      // ids. Each must exist in the layout even if only one of them is shown at a time.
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

      // Typed as the framework SeekBar. Progress range and listeners come from the layout or from
      // later code, not from bind.
      id = R.id.zoom_seek_bar;
      SeekBar zoomSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (zoomSeekBar == null) {
        break missingId;
      }

      id = R.id.zoom_value_tv;
      TextView zoomValueTv = ViewBindings.findChildViewById(rootView, id);
      if (zoomValueTv == null) {
        break missingId;
      }

      // Reached only after every lookup found a view. The root is cast to ConstraintLayout again
      // here; it is the same object as opencvScreen, so the instance holds that one view in two
      // fields. The arguments must follow the constructor's parameter order exactly.
      return new ActivityMainBinding((ConstraintLayout) rootView, bottomCaptureAreaShadow,
          captureArea, captureModeSpinner, changeCamera1Btn, changeCamera2Btn, changeCamera3Btn,
          changeCamera4Btn, changeCameraConfigTv, closePreview, configBtn, configConstraints,
          configTextviewsGuide, configValuesGuide, confirmationPictureDialog, exitBtn,
          finishConfigBtn, focusPointBtn, focusPointConfigTv, focusTap, helpBtn, hideSideBarBtn,
          icLocationStatus, imagePreview, imagePreviewConstraints, leftCaptureAreaShadow,
          locationSpinner, locationTv, opencvCamera, opencvConstraints, opencvScreen,
          pendingPicSpinner, pendingStatusTv, pendingStatusTvValue, pictureStatus,
          recentPicturesList, recordStatus, recordTv, rightCaptureAreaShadow, sentStatusTv,
          sentStatusTvValue, separatorConfigExit, separatorHelpConfig, separatorLocationPicStatus,
          separatorLogoLocation, separatorRecyclerView, separatorSpinnerConfig,
          separatorStatusSpinner, sideBarConstraints, sideBarLogo, startStopRecordingBtn,
          takePictureBtn, takePictureBtnBackground, takePictureFlash, topBar, topBarLogo,
          topCaptureAreaShadow, useShadowNoBtn, useShadowYesBtn, useShadowsConfigTv, versionName,
          zoomBtn, zoomConfigTv, zoomSeekBar, zoomValueTv);
    }
    // This line is reached only through a break. getResourceName gives the full
    // "package:type/entry" form, for example "br.com.welvitor.pclmobile:id/zoom_value_tv", which
    // points straight at the layout element to check.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so callers never receive a
    // partly bound instance. With the example above the message reads "Missing required view with
    // ID: br.com.welvitor.pclmobile:id/zoom_value_tv".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
