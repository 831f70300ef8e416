/*
 * Account-authenticator screen with no UI of its own: when stored data marks the user registered
 * and a sync account exists, it calls SyncManager.createSyncAccount and returns that account's
 * name and type with RESULT_OK.
 */
package com.valretia.zippie.activities;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import app.request.SyncManager;

import com.valretia.zippie.services.sync.GenericAccountService;
import com.valretia.zippie.utils.SaveData;

public class AuthenticatorActivity extends AccountAuthenticatorActivity {
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        if (SaveData.getInstance().isRegistered()) {
            Account account = GenericAccountService.getAccount();
            if (account != null) {
                final Intent intent = new Intent();
                intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
                intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type);

                SyncManager.createSyncAccount();

                setAccountAuthenticatorResult(intent.getExtras());
                setResult(RESULT_OK, intent);
            }
        }

        // Reached on every path, so an unregistered user or a missing account closes the screen
        // with no result set.
        finish();
    }
}
