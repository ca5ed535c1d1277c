/*
 * Inserts a space after every fourth character typed into a card-number field, so the digits show
 * in groups of four. When a deletion leaves the text at a group boundary, it also removes the
 * character before that boundary. All of the work happens in onTextChanged; the other two
 * TextWatcher callbacks do nothing.
 */
package com.pelmevex.app.ui.fill;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class CardNumberWatcher
implements TextWatcher
{
/**
 * The field whose text this watcher rewrites; it is the same field that fires the callbacks.
 */
private final EditText editText;

CardNumberWatcher(EditText editText)
{
  this.editText = editText;
}

public final void afterTextChanged(Editable s)
{
}

public final void beforeTextChanged(CharSequence s, int start, int count, int after)
{
}

public final void onTextChanged(CharSequence s, int start, int before, int count)
{
  // count == 1 means one character was just inserted. A paste of several characters matches
  // neither branch, so pasted text is not regrouped.
  if (count == 1) {
    if (s.length() == 4) {
      // Typing the fourth digit gives "1234", which becomes "1234 " with the cursor at 5. Lengths
      // 9, 14 and 19 close the next three groups the same way.
      this.editText.setText(s + " ");
      this.editText.setSelection(5);
    }
    if (s.length() == 9) {
      this.editText.setText(s + " ");
      this.editText.setSelection(10);
    }
    if (s.length() == 14) {
      this.editText.setText(s + " ");
      this.editText.setSelection(15);
    }
    if (s.length() == 19) {
      this.editText.setText(s + " ");
      this.editText.setSelection(20);
    }
  }
  else if (count == 0) {
    // count == 0 is a pure deletion. Deleting the space from "1234 " leaves "1234" (length 4),
    // which is cut to "123" with the cursor at 3, so one backspace removes the space and the digit
    // before it.
    if (s.length() == 4) {
      this.editText.setText(s.subSequence(0, s.length() - 1));
      this.editText.setSelection(3);
    }
    if (s.length() == 9) {
      this.editText.setText(s.subSequence(0, s.length() - 1));
      this.editText.setSelection(8);
    }
    if (s.length() == 14) {
      this.editText.setText(s.subSequence(0, s.length() - 1));
      this.editText.setSelection(13);
    }
    if (s.length() == 19) {
      this.editText.setText(s.subSequence(0, s.length() - 1));
      this.editText.setSelection(18);
    }
  }
}
}
