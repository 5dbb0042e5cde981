/*
 * Cancelable dialog fragment that shows a headline and a body text in the group_info layout, under
 * a fixed localized title. Callers set the two strings before the dialog is shown.
 * onSaveInstanceState writes them to the bundle and onCreate reads them back, so they survive
 * recreation.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class GroupInfoDialogFragment extends AppCompatDialogFragment {
  /**
   * Both strings start empty, so a dialog shown without calling the setters displays blank views
   * rather than null.
   */
  private String headline = "", text = "";

  public void setHeadline(String headline) {
    this.headline = headline;
  }

  public void setText(String text) {
    this.text = text;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      // Each key is checked separately, so a bundle holding only one of them leaves the other
      // field at its current value.
      if (savedInstanceState.containsKey("GROUP_INFO_HEADLINE")) {
        setHeadline(savedInstanceState.getString("GROUP_INFO_HEADLINE"));
      }
      if (savedInstanceState.containsKey("GROUP_INFO_TEXT")) {
        setText(savedInstanceState.getString("GROUP_INFO_TEXT"));
      }
    }
    // setStyle only takes effect before the dialog is created, which is why it is called here in
    // onCreate.
    setStyle(AppCompatDialogFragment.STYLE_NORMAL, R.style.Dialog);
    setHasOptionsMenu(true);
  }

  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    // The title is a fixed string resource, not the headline. The headline goes into the layout's
    // own TextView.
    dialog.setTitle(R.string.web_viewer_alternate_title_groupinfo);
    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    final View root = inflater.inflate(R.layout.group_info, container, false);

    if (root != null) {
      final TextView tvHeadline = root.findViewById(R.id.group_info_headline);
      final TextView tvText = root.findViewById(R.id.group_info_text);

      // The views are filled from the fields when the view is created. Calling the setters after
      // the view exists does not update what is shown.
      tvHeadline.setText(headline);
      tvText.setText(text);
    }

    return root;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putString("GROUP_INFO_HEADLINE", headline);
    outState.putString("GROUP_INFO_TEXT", text);
  }

}
