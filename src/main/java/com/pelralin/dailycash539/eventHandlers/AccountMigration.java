package com.pelralin.dailycash539.eventHandlers;

import android.content.Context;

import com.pelralin.dailycash539.dialogs.BaseDialog;

/**
 * Holds the account-inherit form ("繼承帳戶") that MainActivity builds.
 */
public class AccountMigration {
    public final Context context;
    public BaseDialog dialog;

    public AccountMigration(Context context) {
        this.context = context;
    }
}
