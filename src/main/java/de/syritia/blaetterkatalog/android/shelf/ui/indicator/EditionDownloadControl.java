package de.syritia.blaetterkatalog.android.shelf.ui.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

/**
 * The {@link EditionDownloadControl} displays the download controls with the current download
 * status.
 */
public class EditionDownloadControl extends FrameLayout {

  private ImageView icon;
  private Button purchaseButton;

  /**
   * The status of {@link EditionDownloadControl}.
   */
  public enum DownloadStatus {
    /**
     * edition can be downloaded when user clicks "Filing" button
     */
    DOWNLOAD(0),
    /**
     * edition needs to be purchased when user clicks "Purchase" button
     */
    PURCHASE(1),
    /**
     * edition is downloaded and can be deleted with trashcan button
     */
    DELETE(2),
    /**
     * edition is downloading...
     */
    PROGRESS(3),
    /**
     * edition is extracting...
     */
    EXTRACTING(4),
    /**
     * nothing available: edition is neither downloaded, nor can be downloaded, nor purchased, ...
     */
    NONE(5),

    /**
     * edition exists, but a new one is ready for download
     */
    UPDATE_AVAILABLE(6);

    int value;

    DownloadStatus(int value) {
      this.value = value;
    }

    /**
     * Maps the integer of the status XML attribute back to a constant; an unknown value throws
     * IllegalArgumentException.
     */
    static DownloadStatus fromValue(int value) {
      for (DownloadStatus status : DownloadStatus.values()) {
        if (status.value == value) {
          return status;
        }
      }
      throw new IllegalArgumentException();
    }
  }

  private DownloadStatus status;

  public EditionDownloadControl(Context context) {
    super(context);
    init(null);
  }

  public EditionDownloadControl(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public EditionDownloadControl(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  /**
   * Purchase shows only the button. Delete shows the trashcan, and Download and Update Available
   * both fall to the filing icon. Progress, Extracting and None hide everything.
   */
  private void updateVisuals() {
    int padding = Float.valueOf(getResources().getDimension(R.dimen.padding_micro)).intValue();
    if (DownloadStatus.PURCHASE.equals(this.status)) {
      purchaseButton.setVisibility(View.VISIBLE);
      icon.setVisibility(View.GONE);
    } else {
      purchaseButton.setVisibility(View.GONE);

      switch (this.status) {
        case DELETE:
          icon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.trashcan));
          icon.setVisibility(View.VISIBLE);
          icon.setContentDescription("trashcan");
          icon.setPadding(padding, padding, padding, padding);
          break;
        case PROGRESS:
        case EXTRACTING:
        case NONE:
          icon.setVisibility(View.GONE);
          break;
        default:
          icon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.filing));
          icon.setVisibility(View.VISIBLE);
          icon.setContentDescription("filing");
          icon.setPadding(padding, padding, padding, padding);
          break;
      }
    }
    // The control takes clicks only while a button or icon is showing.
    setClickable(icon.getVisibility() == View.VISIBLE || purchaseButton.getVisibility() == View.VISIBLE);
  }

  public void resetButtonText() {
    if (purchaseButton != null) {
      purchaseButton.setText(R.string.common_kiosk_button_buy);
    }
  }

  public DownloadStatus getStatus() {
    return status;
  }

  /**
   * Sets the download state. After the update, {@link #getStatus()} returns the latest set
   * value.
   *
   * @param newStatus The new status.
   */
  public void setStatus(DownloadStatus newStatus) {
    // An unchanged status skips redrawing. Because status starts as null, the first call always
    // updates the visuals.
    if (newStatus != status) {
      status = newStatus;
      updateVisuals();
    }
  }

  public void setButtonText(String buttonText) {
    if (this.purchaseButton != null) {
      if (buttonText == null || buttonText.isEmpty()) {
        resetButtonText();
      } else {
        this.purchaseButton.setText(buttonText);
      }
    }
  }

  private void init(AttributeSet attrs) {
    inflate(getContext(), R.layout.element_download_control, this);

    icon = (ImageView) findViewById(R.id.element_download_control_icon);
    purchaseButton = (Button) findViewById(R.id.element_download_control_purchase);

    // A click on the inner button is passed on as a click on this control, so one listener handles
    // both.
    purchaseButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        performClick();
      }
    });

    if (attrs != null) {
      TypedArray typedAttributes = getContext().getTheme().
          obtainStyledAttributes(attrs, R.styleable.EditionDownloadControl, 0, 0);
      try {
        if (typedAttributes.hasValue(R.styleable.EditionDownloadControl_status)) {
          // An XML status goes through setStatus so the visuals match it; an unknown number throws
          // during inflation.
          setStatus(DownloadStatus.fromValue(
              typedAttributes.getInt(R.styleable.EditionDownloadControl_status, 0)));
        }
      } finally {
        // The typed array is recycled even when fromValue throws.
        typedAttributes.recycle();
      }
    }

    // Without an XML status the control starts as DOWNLOAD.
    if (status == null) {
      setStatus(DownloadStatus.DOWNLOAD);
    }

  }
}
