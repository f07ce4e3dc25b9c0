package br.com.welvitor.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.lib.R;

/**
 * Typed handles to the views of loading_dialog_layout: the progress indicator and the title shown
 * beside it.
 */
public final class LoadingDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingDialogProgress;

  @NonNull
  public final TextView loadingDialogTitle;

  private LoadingDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingDialogProgress, @NonNull TextView loadingDialogTitle) {
    this.rootView = rootView;
    this.loadingDialogProgress = loadingDialogProgress;
    this.loadingDialogTitle = loadingDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and only added when attachToParent is true, in which case
    // parent must be non-null.
    View root = inflater.inflate(R.layout.loading_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id names the view being looked up, so after a break it is the first missing one.
    missingId: {
      id = R.id.loading_dialog_progress;
      ProgressBar loadingDialogProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingDialogProgress == null) {
        break missingId;
      }

      id = R.id.loading_dialog_title;
      TextView loadingDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (loadingDialogTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new LoadingDialogLayoutBinding((ConstraintLayout) rootView, loadingDialogProgress,
          loadingDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
