/*
 * Shows a count in a TextView inflated from element_children_counter, with its colours and
 * starting number optionally set from XML attributes. init applies the background tint, text
 * colour and initial number from the styled attributes. setCounterValue later replaces the text
 * and also stores the number when the text parses as an integer. show and hide toggle visibility.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class ElementChildrenCounter extends FrameLayout {

  /**
   * Last numeric value set; it starts at 0, which init displays before any attribute is read.
   */
  private Integer counterValue = 0;
  private TextView counterText;

  public ElementChildrenCounter(Context context) {
    super(context);
    init(null);
  }

  public ElementChildrenCounter(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public ElementChildrenCounter(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  private void init(AttributeSet attrs) {
    inflate(getContext(), R.layout.element_children_counter, this);

    counterText = (TextView) findViewById(R.id.element_child_counter_text);
    counterText.setText(String.valueOf(counterValue));

    if (attrs != null) {
      TypedArray typedAttributes = getContext().getTheme().
          obtainStyledAttributes(attrs, R.styleable.ElementChildrenCounter, 0, 0);
      try {
        if (typedAttributes.hasValue(R.styleable.ElementChildrenCounter_ecc_background_color)) {
          int bgColor = typedAttributes.getColor(R.styleable.ElementChildrenCounter_ecc_background_color, 0);
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Wrapping and mutating gives this view its own drawable, so the tint does not spread
            // to other views sharing the same background resource.
            Drawable background = DrawableCompat.wrap(counterText.getBackground()).mutate();
            DrawableCompat.setTint(background, bgColor);
            counterText.setBackground(background);
          } else {
            // Below Jelly Bean the existing background is tinted in place, without mutate or
            // setting it again.
            DrawableCompat.setTint(counterText.getBackground(), bgColor);
          }
        }

        if (typedAttributes.hasValue(R.styleable.ElementChildrenCounter_ecc_foreground_color)) {
          // Opaque white is the default if the colour attribute cannot be read.
          int textColor = typedAttributes.getColor(R.styleable.ElementChildrenCounter_ecc_foreground_color, 0xFFFFFFFF);
          counterText.setTextColor(textColor);
        }

        // An ecc_number attribute changes only the displayed text; counterValue stays 0.
        if (typedAttributes.hasValue(R.styleable.ElementChildrenCounter_ecc_number)) {
          int number = typedAttributes.getInteger(R.styleable.ElementChildrenCounter_ecc_number, counterValue);
          counterText.setText(String.valueOf(number));
        }
      } finally {
        // Recycling in finally returns the TypedArray even when reading an attribute throws.
        typedAttributes.recycle();
      }
    }

  }

  public void show() {
    setVisibility(View.VISIBLE);
  }

  public void hide() {
    setVisibility(View.GONE);
  }

  /**
   * Sets the displayed value.
   *
   * @param value Displayed as given; a numeric value is also kept as the counter value. If set to
   *              {@code null}, nothing is shown.
   */
  public void setCounterValue(String value) {
    // Null clears the text but keeps the last counterValue.
    if (value == null) {
      counterText.setText("");
      return;
    }

    // Non-numeric text such as "9+" is still displayed, but counterValue keeps its previous
    // number.
    try {
      counterValue = Integer.parseInt(value);

    } catch (NumberFormatException e) {
      //value is ignored
    }
    counterText.setText(value);
  }

}
