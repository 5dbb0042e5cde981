/*
 * Shows an integer setting as a stepped SeekBar, where a bar position maps to min plus progress
 * times step, and stores the chosen number as a string. onSetInitialValue loads the stored value.
 * onBindViewHolder syncs the bar and the value text every time the row is bound. The stop-tracking
 * callback stores the new value and refreshes the row and its summary.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import de.syritia.blaetterkatalog.android.codebase.app.R;

/**
 * A preference with a slider from min to max in steps of step; the value is stored as a String.
 * The summary is the single label for 1 and the multiple label otherwise, each with the value
 * filled in for %d.
 */
public class SeekbarPreferenceCompat extends Preference {

  private final String singleLabel;
  private final String multipleLabel;
  private final int min;
  private final int max;
  private final int step;
  private String value;

  public SeekbarPreferenceCompat(
      Context context, String singleLabel, String multipleLabel, int min, int max, int step,
      String defaultValue) {
    super(context);
    this.singleLabel = singleLabel;
    this.multipleLabel = multipleLabel;
    this.min = min;
    this.max = max;
    this.step = step;
    this.value = defaultValue;
  }

  @Override
  protected void onSetInitialValue(Object defaultValue) {
    // Reads the stored string; it falls back to the given default, or to the constructor's default
    // when none is given.
    value = getPersistedString(defaultValue == null ? value : defaultValue.toString());
  }

  @Override
  public void onBindViewHolder(PreferenceViewHolder holder) {
    super.onBindViewHolder(holder);
    final SeekBar seekBar = (SeekBar) holder.findViewById(R.id.preference_seekbar);
    final TextView valueText = (TextView) holder.findViewById(R.id.preference_seekbar_value);
    // The old listener is removed before max and progress are set, so those changes made in code
    // don't reach a listener from an earlier bind.
    seekBar.setOnSeekBarChangeListener(null);
    // Progress counts steps, not values: min 5, max 50 and step 5 give a bar with 9 steps.
    seekBar.setMax((max - min) / step);
    // value must parse as an integer. With min 5 and step 5, a value of 20 puts the bar at step 3,
    // and a value of 22 is cut down to the same step.
    seekBar.setProgress((Integer.parseInt(value) - min) / step);
    seekBar.setEnabled(isEnabled());
    valueText.setText(value);
    seekBar.setOnSeekBarChangeListener(
        new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Only the text follows the drag; nothing is stored until the touch ends.
            valueText.setText(String.valueOf(min + progress * step));
          }

          @Override
          public void onStartTrackingTouch(SeekBar bar) {
          }

          @Override
          public void onStopTrackingTouch(SeekBar bar) {
            String newValue = String.valueOf(min + bar.getProgress() * step);
            // A listener that refuses the change puts the slider back.
            if (!newValue.equals(value) && callChangeListener(newValue)) {
              value = newValue;
              persistString(newValue);
            }
            // notifyChanged rebinds the row in every case, so a refused change puts the bar back
            // at the stored value and the summary is drawn again.
            notifyChanged();
          }
        });
  }

  @Override
  public CharSequence getSummary() {
    return summaryOf(Integer.parseInt(value));
  }

  private String summaryOf(int count) {
    String label = count == 1 ? singleLabel : multipleLabel;
    // Without a label the bare number is shown. Otherwise each %d is replaced, so '%d pages' with
    // 3 gives '3 pages'; 0 also uses the multiple label.
    return label == null ? String.valueOf(count) : label.replace("%d", String.valueOf(count));
  }
}
