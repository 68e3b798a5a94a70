/*
 * Text field that can show a label as its left compound drawable, built from a left cap, a
 * stretched middle and a right cap bitmap. Each size or text change clears the drawable and
 * rebuilds it. The typed text is measured so the label only gets the width left over, and it is
 * ellipsized or dropped when space runs out. setLabel only stores the text, so the label appears
 * on the next size or text change.
 */
package com.ixnevan.quicksupport.ui.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.quicksupport.samsung.R;

public class TVLabelEditText extends EditText {

  /**
   * The cap and background bitmaps are decoded once in the constructor and reused on every
   * rebuild.
   */
  private final Bitmap labelLeft;
  private final Bitmap labelRight;
  private final Bitmap labelBackground;
  private String labelText;

  public TVLabelEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    labelText = null;
    labelLeft = BitmapFactory.decodeResource(getResources(), R.drawable.id_label_left);
    labelRight = BitmapFactory.decodeResource(getResources(), R.drawable.id_label_right);
    labelBackground = BitmapFactory.decodeResource(getResources(), R.drawable.id_label_background);
  }

  public void setLabel(String label) {
    labelText = label;
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    super.onSizeChanged(w, h, oldw, oldh);
    updateLabel();
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    super.onTextChanged(text, start, lengthBefore, lengthAfter);
    updateLabel();
  }

  private void updateLabel() {
    String text = this.getText().toString();

    final TextPaint paint = this.getPaint();
    // getPaint returns the paint the field itself draws with, so setting white here also colours
    // the field's own text.
    paint.setColor(Color.WHITE);
    final float textSize = paint.measureText(text);

    String drawableText = labelText;

    // If we don't have a label text there is nothing to do
    if (drawableText == null) {
      setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      return;
    }

    // The label gets what remains after padding, typed text, both caps and a 60 px margin; for
    // example, width 500, padding 20+20, text 100 and caps 10+10 leave 280 px.
    final float drawableMaxSize = this.getWidth()
        - this.getPaddingLeft() - this.getPaddingRight()
        - textSize - labelLeft.getWidth() - labelRight.getWidth()
        - (float) 60;

    if (drawableMaxSize <= 0) {
      setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      return;
    }

    float drawableCalculatedSize = paint.measureText(drawableText);

    if (drawableCalculatedSize > drawableMaxSize) {
      // The ellipsized text fits within the maximum width, so the background is sized to that
      // maximum rather than re-measured.
      drawableText = (String) TextUtils.ellipsize(drawableText, paint, drawableMaxSize,
          TextUtils.TruncateAt.END);
      drawableCalculatedSize = drawableMaxSize;
    }

    // A scaled bitmap cannot have zero width, so a label narrower than one pixel is dropped
    // instead.
    if ((int) drawableCalculatedSize < 1) {
      setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      return;
    }

    Bitmap dynamicWidthBackground = Bitmap.createScaledBitmap(labelBackground
        , (int) drawableCalculatedSize
        , labelBackground.getHeight()
        , false);

    // Draw text to the middle of background
    final Rect textBounds = new Rect();
    paint.getTextBounds(drawableText, 0, drawableText.length(), textBounds);
    final int bgHeight = dynamicWidthBackground.getHeight();
    // Places the baseline so the text is vertically centred; for text 20 px tall on a 40 px
    // background, (20 + 40) / 2 puts the baseline at y = 30.
    final float textYMiddle = (textBounds.bottom - textBounds.top + bgHeight) / 2;

    final Canvas bgCanvas = new Canvas(dynamicWidthBackground);
    bgCanvas.drawText(drawableText, 0, textYMiddle, paint);

    // The final bitmap copies the left cap's pixel config; getConfig can return null for some
    // bitmaps, hence the ARGB_8888 fallback.
    Config conf = labelLeft.getConfig();
    if (conf == null) {
      Logging.info("TVLabelEditText", "use fallback config");
      conf = Config.ARGB_8888; // fallback
    }

    // The height comes from the left cap, so the caps and the background are expected to share one
    // height.
    final Bitmap finalBitmap = Bitmap.createBitmap(
        labelLeft.getWidth() + dynamicWidthBackground.getWidth()
            + labelRight.getWidth(),
        labelLeft.getHeight(),
        conf);

    final Canvas finalCanvas = new Canvas(finalBitmap);
    finalCanvas.drawBitmap(labelLeft, 0, 0, null);
    finalCanvas.drawBitmap(dynamicWidthBackground, labelLeft.getWidth(),
        0, null);
    finalCanvas.drawBitmap(labelRight,
        labelLeft.getWidth() + dynamicWidthBackground.getWidth(), 0,
        null);

    final BitmapDrawable labelDrawable = new BitmapDrawable(getResources(),
        finalBitmap);
    setCompoundDrawablePadding(0);
    setCompoundDrawablesWithIntrinsicBounds(labelDrawable, null, null, null);
  }
}
