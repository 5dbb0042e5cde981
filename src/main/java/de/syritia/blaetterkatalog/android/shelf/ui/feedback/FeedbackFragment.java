/*
 * Shows a feedback form with an email address, a message and a system-info switch, and posts it as
 * JSON. Pressing the send item calls onOptionsItemSelected, then validateForm, then sendFeedback,
 * which builds the payload and hands this fragment to FeedbackSender as the Retrofit callback.
 * onResponse or onFailure then reports through finishSending. The sending flag is set when a
 * request starts and cleared in finishSending, so only one request runs at a time. On tablets the
 * send item sits in the dialog's toolbar, and on phones it sits in the options menu.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;

import dagger.android.support.DaggerDialogFragment;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.KeyboardUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import java.net.HttpURLConnection;

import javax.inject.Inject;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

public class FeedbackFragment extends DaggerDialogFragment implements Callback<String> {

  /**
   * Passed to FeedbackSender as the default endpoint choice, which the configured URL can
   * override.
   */
  @Inject boolean bkboMode;
  @Inject Localizer localizer;
  @Inject Settings settings;

  /**
   * Is true from the moment a request is enqueued until finishSending runs.
   */
  private boolean sending;
  /**
   * These four views are bound in onCreateView and used by validation and payload building.
   */
  private EditText emailField;
  private EditText messageField;
  private SwitchCompat systemInfoSwitch;
  private TextView systemInfoFooter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A theme of 0 keeps the default dialog theme, and only the title bar is removed.
    this.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    // Without this, onCreateOptionsMenu is never called for phones.
    this.setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Tablets get the same menu through the toolbar in onCreateView, so inflating it here too
    // would add a second send item.
    if (!isTablet()) {
      inflater.inflate(R.menu.feedback_menu, menu);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.feedback_fragment, container, false);

    Toolbar toolbar = view.findViewById(R.id.feedback_toolbar);
    if (isTablet()) {
      // On tablets the menu lives in the dialog's own toolbar instead of the action bar
      toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
          // Routes toolbar clicks into the same handler the options menu uses, so both layouts
          // send the same way.
          return onOptionsItemSelected(item);
        }
      });
      toolbar.inflateMenu(R.menu.feedback_menu);
      toolbar.setVisibility(View.VISIBLE);
      toolbar.setTitle(getResources().getString(R.string.feedback_composer_title));
    }

    emailField = view.findViewById(R.id.feedback_form_email);
    messageField = view.findViewById(R.id.feedback_form_message);
    systemInfoSwitch = view.findViewById(R.id.feedback_form_switch_systeminfo);
    systemInfoFooter = view.findViewById(R.id.feedback_form_text_additional);

    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // System information is opted in by default, and the user can switch it off.
    systemInfoSwitch.setChecked(true);
    systemInfoSwitch
        .setText(localizer.getTranslator().translate(R.string.feedback_composer_systeminformation));
    systemInfoFooter.setText(localizer.getTranslator()
        .translate(R.string.feedback_composer_systeminformation_footer));

    emailField.setFocusableInTouchMode(true);
    emailField.requestFocus();
    // getContext is used directly here, which relies on the fragment being attached while its view
    // is created.
    InputMethodManager manager = (InputMethodManager) getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    if (manager != null) {
      manager.showSoftInput(emailField, InputMethodManager.SHOW_FORCED);
    }
  }

  @Override
  public void onDestroyView() {
    // The keyboard is hidden before super, while getView still returns this fragment's view.
    KeyboardUtils.hideKeyboard(getContext(), getView());
    super.onDestroyView();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == R.id.feedback_menu_send) {
      validateForm();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Checks every field before deciding, so all errors show at once, and passing null clears an
   * error left from an earlier try. Example: an empty email with message "hi" shows the email
   * error, clears the message error and sends nothing.
   */
  private void validateForm() {
    boolean formInvalid = false;

    // An empty address and a malformed one get the same error text.
    if (emailField.getText().length() == 0) {
      showEmailError(R.string.feedback_composer_alertview_invalid_email_address);
      formInvalid = true;
    } else if (!android.util.Patterns.EMAIL_ADDRESS
        .matcher(emailField.getText().toString())
        .matches()) {
      showEmailError(R.string.feedback_composer_alertview_invalid_email_address);
      formInvalid = true;
    } else {
      showEmailError(null);
    }

    if (messageField.getText().length() == 0) {
      showMessageError(R.string.feedback_composer_alertview_no_feedback_text);
      formInvalid = true;
    } else {
      showMessageError(null);
    }

    if (!formInvalid) {
      sendFeedback();
    }
  }

  /**
   * FeedbackSender also calls this directly, with a null call, when no feedback URL is configured.
   */
  @Override
  public void onFailure(Call<String> call, Throwable t) {
    finishSending(false,
        localizer.getTranslator().translate(
            R.string.feedback_composer_alertview_failed_to_send));
    Timber.e(t, "Error sending feedback: request invalid.");
  }

  @Override
  public void onResponse(Call<String> call, Response<String> response) {
    // Success needs HTTP 200, a body, and a trimmed body other than "failed" in any case. Example:
    // a 200 with body " FAILED\n" trims to "FAILED" and counts as a failure.
    String responseBody = response.body() != null ? response.body().trim() : null;
    if (response.code() == HttpURLConnection.HTTP_OK && responseBody != null
        && !responseBody.equalsIgnoreCase("failed")) {
      finishSending(true,
          localizer.getTranslator().translate(
              R.string.feedback_composer_alertview_feedback_sent_successfully));
    } else {
      finishSending(false,
          localizer.getTranslator().translate(
              R.string.feedback_composer_alertview_failed_to_send));
      if (responseBody != null) {
        Timber.e("Error sending feedback: response invalid (%s)", responseBody);
      } else {
        Timber.e("Error sending feedback: response invalid");
      }
    }
  }

  private void showEmailError(Integer stringId) {
    setFieldError(emailField, stringId);
  }

  private void showMessageError(Integer stringId) {
    setFieldError(messageField, stringId);
  }

  /**
   * Shows the error on the enclosing TextInputLayout when the field is its direct child, and
   * otherwise on the field itself. A null stringId clears the error.
   */
  private void setFieldError(TextView field, Integer stringId) {
    String error = null;
    if (stringId != null) {
      error = localizer.getTranslator().translate(stringId);
    }

    if (field.getParent() instanceof TextInputLayout) {
      ((TextInputLayout) field.getParent()).setErrorEnabled(true);
      ((TextInputLayout) field.getParent()).setError(error);
    } else {
      field.setError(error);
    }
  }

  private void sendFeedback() {
    // Stops a second tap from starting another request while one is pending.
    if (sending) {
      Timber.d("Won't send Feedback. Feedback button already pressed.");
      return;
    }

    // Without a network, no request is made and sending stays false, so the user can retry at
    // once.
    if (!NetworkUtils.isNetworkAvailable(getContext())) {
      finishSending(false,
          localizer.getTranslator().translate(R.string.download_error_no_internet));
    } else {
      // Set before the call is enqueued so that taps during the request hit the guard above.
      sending = true;

      FeedbackSender sender = FeedbackSender
          .create(settings, buildPayload(), bkboMode);

      sender.send(this);
    }
  }

  /**
   * The local appId holds the language code and goes to the builder's language parameter. The UDID
   * from settings goes to the builder's appId parameter.
   */
  private JSONObject buildPayload() {
    String email = getTrimmedText(emailField);
    String message = getTrimmedText(messageField);
    String appId = localizer.getFullLanguageCode();
    boolean systemInfoOn = systemInfoSwitch != null && systemInfoSwitch.isChecked();

    FeedbackPayloadBuilder builder = new FeedbackPayloadBuilder();
    return builder.buildPayload(getContext().getApplicationContext(), email, message,
        settings.getUdid(), appId, systemInfoOn);
  }

  private String getTrimmedText(EditText field) {
    // Returns null for a missing field, and the builder then leaves that key out.
    return field != null ? field.getText().toString().trim() : null;
  }

  /**
   * Only a success closes the form: dismiss on tablets, back navigation on phones. On failure the
   * input stays for another try. A reply that comes after the user has left the form has nothing
   * left to show or close.
   */
  private void finishSending(boolean success, String message) {
    // Cleared before the isAdded check, so a reply that arrives after the form has closed still
    // releases the guard.
    sending = false;
    if (!isAdded()) {
      return;
    }
    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    if (success) {
      if (isTablet()) {
        dismiss();
      } else {
        getActivity().onBackPressed();
      }
    }
  }

  private boolean isTablet() {
    // Reads a boolean resource, so the tablet check follows the resource qualifiers the app ships.
    return getResources().getBoolean(R.bool.isTablet);
  }

}
