/*
 * Shows the screen for a call described by a PremiumCallInfo read from the intent extras under
 * "call_info". onCreate reuses or adds a DidCallFragment in contentFrame, then builds a
 * DidCallPresenter that joins the fragment, an ApiService from ServiceFactory and the call info.
 */
package com.valretia.zippie.calling.ui.didcall;

import app.calling.ui.did.DidCallFragment;
import app.calling.ui.did.DidCallPresenter;
import app.file.upload.ServiceFactory;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.calling.api.ApiService;
import com.valretia.zippie.calling.impl.models.PremiumCallInfo;

import io.miltec.vodi.R;

public class DidCallActivity extends BaseActivityWithApplication{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_did_call);

        PremiumCallInfo callInfo = getIntent().getExtras().getParcelable("call_info");

        if (callInfo == null) {
            finish();
        }

        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only when none is found.
        DidCallFragment fragment =
                (DidCallFragment) getFragmentManager().findFragmentById(R.id.contentFrame);

        if (fragment == null) {
            fragment = DidCallFragment.newInstance();

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.contentFrame, fragment);

            transaction.commit();
        }

        // The presenter is built on every onCreate and is not kept in a field of this activity.
        new DidCallPresenter(ServiceFactory.createBasicService(ApiService.class, true), fragment, callInfo);
    }
}
