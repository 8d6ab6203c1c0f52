package com.pelralin.dailycash539.fitClass;

import android.content.Context;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text field of the app's dialogs (BaseDialog.buildEditText sets its size, colours and
 * padding). It adds nothing to AppCompatEditText.
 */
public class EditTextFit extends AppCompatEditText {

    public EditTextFit(Context context) {
        super(context);
    }
}
