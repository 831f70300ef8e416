/*
 * Signs a number up through the app's screens against the test back end, then runs the app's
 * account authenticator and the AuthenticatorActivity that its intent opens. It checks that
 * exactly one account of the app's type exists, named as GenericAccountService.getAccount(), and
 * that it is syncable for contacts.
 */
package com.valretia.zippie.services.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Intent;

import com.valretia.zippie.activities.AuthenticatorActivity;

import io.miltec.vodi.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The system's "Add account" for the app, on a signed-up phone: the account of the user's number, syncing contacts. */
@RunWith(RobolectricTestRunner.class)
public class SyncAccountJobTest {

    @Test
    public void addingTheAccountMakesItSyncContacts() throws Exception {
        App.servers();
        App.signUp("US", "2025550253", "Ann Lee");
        // addAccount gives back, under KEY_INTENT, the intent of the activity that the test then
        // starts.
        Intent add = new GenericAccountService.Authenticator(RuntimeEnvironment.getApplication())
                .addAccount(null, GenericAccountService.ACCOUNT_TYPE, null, null, null).getParcelable(AccountManager.KEY_INTENT);
        Robolectric.buildActivity(AuthenticatorActivity.class, add).setup();

        Account[] accounts = AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType(GenericAccountService.ACCOUNT_TYPE);
        assertEquals(1, accounts.length);
        assertEquals(GenericAccountService.getAccount().name, accounts[0].name);
        // A value of 1 means syncable; 0 would mean not syncable and a negative value unknown.
        assertEquals(1, ContentResolver.getIsSyncable(accounts[0], "com.android.contacts"));
    }
}
