/*
 * Connects the app to Android's account framework. getAccount builds the Account that the app's
 * contacts sync under, and the service gives the system an Authenticator for that account type.
 * The system binds to the service and reaches the Authenticator through the binder that onBind
 * returns. Adding an account opens AuthenticatorActivity through an intent, and confirmCredentials
 * answers null. Every other authenticator operation throws UnsupportedOperationException.
 */
package com.valretia.zippie.services.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.valretia.zippie.activities.AuthenticatorActivity;
import com.valretia.zippie.utils.SaveData;

import app.config.BuildConfig;

/**
 * The account that the app's contacts are kept under, and the authenticator service that
 * Android's account settings bind to for it.
 */
public class GenericAccountService extends Service {
    /**
     * The account type is this build's application id.
     */
    public static final String ACCOUNT_TYPE = BuildConfig.APPLICATION_ID;

    public Authenticator authenticator;

    /**
     * The account of the registered user, named by the user's number; null before registration.
     */
    public static Account getAccount() {
        // Before registration there is no account, so callers must handle null. After it, the name
        // is the country code followed by the phone number, for example "1" and "5550100" give
        // "15550100".
        if (!SaveData.getInstance().isRegistered()) {
            return null;
        }
        return new Account(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber(), ACCOUNT_TYPE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The authenticator is built in onCreate, which the system runs before onBind hands out
        // its binder.
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

    /**
     * Adding an account goes through AuthenticatorActivity; the account has no password or
     * tokens.
     */
    public static class Authenticator extends AbstractAccountAuthenticator {
        public final Context context;

        public Authenticator(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                 String[] requiredFeatures, Bundle options) {
            // Returning KEY_INTENT makes AccountManager launch AuthenticatorActivity. The response
            // goes with the intent so that the activity can report the result.
            Intent intent = new Intent(context, AuthenticatorActivity.class);
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            Bundle bundle = new Bundle();
            bundle.putParcelable(AccountManager.KEY_INTENT, intent);
            return bundle;
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            // Null tells the caller that no confirmation is offered; the operations below throw
            // instead.
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                   Bundle options) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                        Bundle options) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            throw new UnsupportedOperationException();
        }
    }
}
