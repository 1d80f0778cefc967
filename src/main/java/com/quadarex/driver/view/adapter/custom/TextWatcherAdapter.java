/*
 * Base TextWatcher with empty before- and after-change callbacks, so subclasses only have to
 * implement onTextChanged, which stays abstract.
 */
package com.quadarex.driver.view.adapter.custom;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class TextWatcherAdapter implements TextWatcher {

    public TextWatcherAdapter() {
        super();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
