/*
 * Pairs a numeric text field with a seek bar, kept in step through the progress field. Typing
 * updates progress and then the bar; releasing the bar writes its value into the text. setProgress
 * and setMax push values into both children.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.math.BigInteger;

import com.jiujin.shijuan.cuoti.R;

public final class EditSeekBar extends FrameLayout {

  public final EditText valueEdit;
  public final TextView unitText;
  public final SeekBar seekBar;
  public int progress = 50;
  public int max = 100;

  public EditSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    final View contentView = inflate(context, R.layout.fx, this);
    valueEdit = contentView.findViewById(R.id.a2u);
    unitText = contentView.findViewById(R.id.a8f);
    seekBar = contentView.findViewById(R.id.a2w);

    valueEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
          if (s != null && !TextUtils.isEmpty(s.toString())) {

            // BigInteger lets digit strings too long for int be compared without overflow; input
            // above max is replaced by the current progress, e.g. max 100 and typing 150 restores
            // the previous value. Non-numeric text is ignored by the catch.
            BigInteger value = new BigInteger(s.toString());
            if (value.compareTo(BigInteger.valueOf(getMax())) > 0) {
              valueEdit.setText(String.valueOf(getProgress()));
            } else {
              progress = Integer.parseInt(s.toString());
            }
          }
        } catch (Throwable e) {
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Runs after every edit, including the reset above, so the bar always follows progress.
        seekBar.setProgress(progress);
      }
    });

    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // Only releasing the bar updates progress and the text; dragging changes neither.
        progress = seekBar.getProgress();
        valueEdit.setText(String.valueOf(progress));
      }
    });

  }

  public final int getProgress() {
    return progress;
  }

  public void setProgress(int progress) {
    this.progress = progress;
    seekBar.setProgress(progress);
    valueEdit.setText(String.valueOf(progress));
  }

  public final int getMaxProgress() {
    return max;
  }

  public int getMax() {
    return max;
  }

  public void setMax(int max) {
    this.max = max;
    seekBar.setMax(max);
  }

  public void setTextUnit(String unit) {
    unitText.setText(unit);
  }
}
