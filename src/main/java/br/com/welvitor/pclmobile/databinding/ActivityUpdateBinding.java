/*
 * Gives typed access to the views of the activity_update layout. inflate builds the view tree from
 * that layout and passes its root to bind. bind looks up the fragment container and the toolbar by
 * id and wraps them together with the root. A binding exists only when both children are found;
 * otherwise bind throws, naming the id it could not find.
 */
package br.com.welvitor.pclmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvitor.pclmobile.R;

public final class ActivityUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerViewUpdate;

  @NonNull
  public final View toolbarLayout;

  private ActivityUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainerViewUpdate, @NonNull View toolbarLayout) {
    this.rootView = rootView;
    this.fragmentContainerViewUpdate = fragmentContainerViewUpdate;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, so a given parent only supplies layout parameters.
    // Attaching is done by hand below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block while id still holds the id being sought.
    // Lookups run in order, so only the first absent view is reported.
    missingId: {
      id = R.id.fragment_container_view_update;
      FragmentContainerView fragmentContainerViewUpdate = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerViewUpdate == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException.
      return new ActivityUpdateBinding((ConstraintLayout) rootView, fragmentContainerViewUpdate,
          toolbarLayout);
    }
    // For example, without the toolbar, getResourceName returns a name ending in
    // ":id/toolbar_layout", and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
