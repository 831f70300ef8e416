/*
 * Shows a list of FAQ topic names and opens the detail screen for the topic the user taps. On the
 * first resume with network, it requests the "FAQ_CAT" common description and records the pending
 * request. onReceivedDataFromApi parses that content as a JSON array of topic objects into
 * faqItems, copies their "Name" values into faqNames and rebuilds the adapter. Later resumes
 * rebuild the adapter from the stored names without sending a new request. A tap maps the row
 * position back to faqItems and passes that topic's "Name" and "Keyword" to the host activity.
 */
package app.ui;

import app.feature.messaging.atlas.StringPair;
import app.notify.EventBus;
import app.ui.adapter.PaymentItemAdapter;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;
import app.api.SdkRegistry;
import app.ui.dialog.CustomAlertDialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.TopMenuSlidingSupportActivity;
import com.valretia.zippie.entities.CommonDescriptionObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqFragment extends BaseFragment implements EventBus.EventListener, PaymentItemAdapter.PaymentItemClickListener {
    public RecyclerView recyclerView;
    public PaymentItemAdapter adapter;
    /**
     * The host activity when it is a TopMenuSlidingSupportActivity, otherwise null; it is cleared
     * on detach.
     */
    public TopMenuSlidingSupportActivity activity = null;
    /**
     * Stays true until a request is actually sent, so a resume without network tries again on the
     * next resume.
     */
    public boolean shouldLoad = true;
    public List<String> faqNames;
    /**
     * Parsed topic objects in server order; faqNames holds their names in the same order.
     */
    public List<JSONObject> faqItems;

    @Override
    public int getLayoutResourceId(){
        return R.layout.setting_faq_lay;
    }


    @Override
    public void initView(View v) {
        recyclerView = (RecyclerView)v.findViewById(R.id.recycleview_faq_id);
        recyclerView.setHasFixedSize(true);
        VodiLinearLayoutManager layoutManager = new VodiLinearLayoutManager(mBaseActivity);
        recyclerView.setLayoutManager(layoutManager);
        // On first creation faqNames is still null, so the list starts empty until the response
        // arrives.
        adapter = new PaymentItemAdapter(mBaseActivity,createItems(faqNames),FaqFragment.this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Wraps each name as the second value of a new StringPair; a null list gives an empty list.
     */
    private List<StringPair> createItems(List<String> result) {
        final List<StringPair> items = new ArrayList<>();
        if(result != null){
            for(int i = 0; i < result.size(); i++) {
                StringPair item = new StringPair();
                item.setSecondValue(result.get(i));
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host of another type throws ClassCastException here. The exception is swallowed
            // and activity stays null, so item clicks do nothing.
            this.activity = (TopMenuSlidingSupportActivity)activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    @Override
    public void onReceivedDataFromApi(int apiId, Bundle dataResult,int requestId) {
        // Ignores any response whose id is not pending in the request map; removing the id first
        // means duplicate deliveries are dropped.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            if(apiId == EventBus.API_FAQ_CATEGORY){
                if(dataResult != null){
                    if(dataResult.containsKey("dataapiresult")){
                        List<CommonDescriptionObject>objectList = dataResult.getParcelableArrayList("dataapiresult");
                        if(objectList != null && objectList.size() > 0){
                            // Only the first description object is used, and its content is parsed
                            // as a JSON array of topic objects.
                            CommonDescriptionObject object = objectList.get(0);
                            faqItems = new ArrayList<>();
                            try {
                                if(!TextUtils.isEmpty(object.getContent())){
                                    JSONArray jsonArray = new JSONArray(object.getContent());
                                    for(int i=0;i<jsonArray.length();i++){
                                        JSONObject jsonObject =  jsonArray.getJSONObject(i);
                                        faqItems.add(jsonObject);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            faqNames = new ArrayList<>();
                            for(int i=0;i<faqItems.size();i++){
                                // A topic without "Name" is logged and left out of faqNames.
                                try {
                                    faqNames.add(faqItems.get(i).getString("Name"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // When the fragment is not active, the view is left alone and
                            // mReloadUI is set instead.
                            if(FragmentUtils.isFragmentActive(FaqFragment.this)) {
                                adapter = new PaymentItemAdapter(mBaseActivity,createItems(faqNames),FaqFragment.this);
                                recyclerView.setAdapter(adapter);
                            } else {
                                mReloadUI = true;
                            }
                        }
                    } else if(dataResult.containsKey("key_message_error")){
                        String errorMessage =  dataResult.getString("key_message_error");
                        CustomAlertDialog dialog =
                                CustomAlertDialog.newInstance(getString(R.string.common_error_title),
                                        errorMessage);
                        dialog.showFromActivity(mBaseActivity);
                    }
                }
                // Dismissed for every pending FAQ response, including empty and error results.
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(shouldLoad) {
            try {
                // Without network only a warning is shown, and shouldLoad stays true.
                if(!Utils.isNetworkAvailable(ZippieApplication.instance)){
                    Utils.showNoConnectionWarning(mBaseActivity);
                }else {
                    showLoadingDialog();
                    AppRequest request = SdkRegistry.getInstance().getChat().getCommonDescription(SaveData.getInstance().getAccountId(), "FAQ_CAT");
                    if(request != null){
                        // Storing the request under its id lets onReceivedDataFromApi accept the
                        // matching response.
                        mRequestHashMap.put(request.id, request);
                    }
                    shouldLoad = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // On later resumes the list is rebuilt from the names already stored, with no new
            // request.
            adapter = new PaymentItemAdapter(mBaseActivity,createItems(faqNames),FaqFragment.this);
            recyclerView.setAdapter(adapter);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this, EventBus.API_FAQ_CATEGORY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.API_FAQ_CATEGORY);
    }


    @Override
    public void onItemClick(View view) {
        try {
            // The row position is used as an index into faqItems, which relies on faqNames and
            // faqItems sharing one order. A position out of range or a null entry does nothing.
            int pos = recyclerView.getChildAdapterPosition(view);
            if(activity != null && faqItems != null && pos >= 0 && pos < faqItems.size() && faqItems.get(pos) != null){
                String requestKey =  faqItems.get(pos).getString("Keyword");
                String title =  faqItems.get(pos).getString("Name");
                activity.startSupportFAQDetailFragment(title,requestKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
