/*
 * Keeps the signature counter in signPreview current as the text changes, shown as the length over
 * 25; the before and after callbacks do nothing.
 */
package com.pelmevex.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SignatureTextWatcher implements TextWatcher{
    SignatureTextWatcher(SignatureActivity activity){
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
        // Seven characters give "7/25".
        this.activity.signPreview.setText(new StringBuilder(String.valueOf(text.length())).append("/25").toString());
    }

    final SignatureActivity activity;
}
