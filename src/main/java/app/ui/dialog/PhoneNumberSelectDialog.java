/*
 * Shows a bottom-sheet list of one contact's phone numbers and fills in a rate for each number
 * once a rate request answers. onCreate registers for the rates-loaded notification and creates
 * one PhoneRateObject per raw number. bindViews hands that same list to the adapter, which starts
 * in non-compact mode. Each onResume sends a rate request for the numbers and records it in the
 * inherited requests map. When the response arrives, didReceivedNotificationAPI merges it into the
 * rows by raw number, switches the adapter to compact mode and refreshes it. onDestroy unregisters
 * the observer.
 */
package app.ui.dialog;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.PhoneRateObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ThreadUtil;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import app.api.SdkRegistry;
import app.notify.UiNotificationCenter;
import app.ui.adapter.PremiumContactAdapter;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberSelectDialog extends BaseDialogFragment implements UiNotificationCenter.UiObserver {
    
    
    /**
     * Holds one entry per raw number, in argument order. The adapter displays this exact list, and
     * the response merge updates its entries in place.
     */
    public List<PhoneRateObject> phoneRates;
    public List<String> rawPhoneNumbers;
    
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView phoneListView;
    
    public PremiumContactAdapter phoneAdapter;
    
    public PhoneNumberSelectDialog() {
        tag = PhoneNumberSelectDialog.class.getName();
    }
    
    /**
     * If the contact or its phone list is null, the arguments stay empty. The dialog then shows no
     * rows, and onResume sends no request.
     */
    public static PhoneNumberSelectDialog newInstance(final ContactObject item) {
        // Pass the contact's phone numbers as arguments
        PhoneNumberSelectDialog fragment = new PhoneNumberSelectDialog();
        Bundle args = new Bundle();
        if (item != null && item.getListPhone() != null) {
            args.putStringArrayList("mListPhone", item.getListPhone());
        }
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public int getAnimationStyle() {
        return R.style.PauseDialogAnimation;
    }
    
    /**
     * Nothing happens here; only the API variant below reacts to a notification.
     */
    @Override
    public void didReceivedNotification(int id, Bundle args) {
    
    }
    
    @Override
    public void didReceivedNotificationAPI(int id, Bundle data, int requestId) {
        // The response is accepted only for a positive request id that this dialog stored in its
        // requests map. Removing the id first means a repeated notification for the same request
        // is ignored.
        if (id == UiNotificationCenter.CONTACT_PHONE_RATES_LOADED && requestId > 0 && requests != null && requests.get(requestId) != null) {
            requests.remove(requestId);
            if (data != null && data.containsKey("GET_RATES_CONTACT_PHONE")) {
                ArrayList<PhoneRateObject> rs = data.getParcelableArrayList("GET_RATES_CONTACT_PHONE");
                // Every response entry is compared with every row by raw phone number. If two rows
                // share a number, both get the same update.
                for (int j = 0; j < rs.size(); j++) {
                    for (int i = 0; i < phoneRates.size(); i++) {
                        if (rs.get(j).getRawPhone()
                              .equals(phoneRates.get(i).getRawPhone())) {
                            // Only non-null response fields overwrite a row, and the calling type
                            // is copied only when it is zero or more. The boolean from isVodiOut()
                            // is always copied.
                            if (rs.get(j)
                                  .getRate() != null) {
                                phoneRates.get(i)
                                      .setRate(rs.get(j)
                                                 .getRate());
                            }
                            if (rs.get(j)
                                  .getRateType() != null) {
                                phoneRates.get(i)
                                      .setRateType(rs.get(j)
                                                     .getRateType());
                            }
                            if (rs.get(j)
                                  .getCallingType() >= 0) {
                                phoneRates.get(i)
                                      .setCallingType(rs.get(j)
                                                          .getCallingType());
                            }
                            if (rs.get(j)
                                  .getPhoneNumber() != null) {
                                phoneRates.get(i)
                                      .setPhoneNumber(rs.get(j)
                                                         .getPhoneNumber());
                            }
                            if (rs.get(j)
                                  .getSku() != null) {
                                phoneRates.get(i)
                                      .setSku(rs.get(j)
                                                 .getSku());
                            }
                            if (rs.get(j)
                                  .getCallingName() != null) {
                                phoneRates.get(i)
                                      .setCallingName(rs.get(j)
                                                          .getCallingName());
                            }
                        
                            phoneRates.get(i)
                                  .setVodiOut(rs.get(j)
                                                    .isVodiOut());
                        }
                    }
                }
            
                refreshRates(phoneRates);
                phoneAdapter.setCompactMode(true);
            
            } else {
                // Even when the response has no rates, the adapter leaves its initial mode, so the
                // list looks the same as after a successful load.
                phoneAdapter.setCompactMode(true);
            }
        
            phoneAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Returns the inherited handler, so notifications for this observer are handled through it.
     */
    @Override
    public Handler getUIHandlerContactCenter() {
        return handler;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate, before the request goes out in onResume, so a response
        // cannot arrive before the observer exists.
        UiNotificationCenter.getInstance()
                            .addObserver(this,
                              UiNotificationCenter.CONTACT_PHONE_RATES_LOADED);
        // The list must exist before onCreateView, because bindViews passes it straight to the
        // adapter.
        phoneRates = new ArrayList<>();
        Bundle b = getArguments();
        if (b != null) {
            rawPhoneNumbers = b.getStringArrayList("mListPhone");
        }
        
        if (rawPhoneNumbers != null && rawPhoneNumbers.size() > 0) {
            PhoneRateObject p = null;
            for (int i = 0; i < rawPhoneNumbers.size(); i++) {
                p = new PhoneRateObject();
                p.setRawPhone(rawPhoneNumbers.get(i));
                phoneRates.add(p);
            }
        }
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container,
      Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.vodi_out_select_number_buttom_sheet_lay, container);
        
        // Arguments are read again here, which gives the same list that onCreate already parsed.
        Bundle b = getArguments();
        if (b != null) {
            rawPhoneNumbers = b.getStringArrayList("mListPhone");
        }
        bindViews(root);
        
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow()
                  .requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow()
                  .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = getDialog().getWindow();
            // Bottom gravity, together with full width and wrapped height, makes the dialog sit as
            // a sheet along the screen's lower edge.
            window.setGravity(Gravity.BOTTOM);
            Rect rectangle = new Rect();
            Window window1 = getDialog().getWindow();
            window1.getDecorView()
                   .getWindowVisibleDisplayFrame(rectangle);
        
            getDialog().getWindow()
                  .setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        
            root.addOnLayoutChangeListener(new DialogResizeListener(this));
        }
    
        return root;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from every notification and then from the rates one in particular.
        UiNotificationCenter.getInstance()
                            .removeObserverForAll(this);
        UiNotificationCenter.getInstance()
                            .removeObserver(this,
                              UiNotificationCenter.CONTACT_PHONE_RATES_LOADED);
    }
    
    @Override
    public void onResume() {
        super.onResume();
    
        // Runs on every resume, so returning to the dialog fetches the rates again. Each new
        // request id is stored, and those stored ids are what let the response handler accept the
        // answer.
        if (rawPhoneNumbers != null && rawPhoneNumbers.size() > 0) {
            AppRequest request = SdkRegistry.getInstance()
                                            .getSettings()
                                            .getRatesFromPhones(
                                              (ArrayList<String>) rawPhoneNumbers);
            if (request != null) {
                requests.put(request.id,
                  request);
            }
        }
    }
    
    private void bindViews(View rootView) {
        // The title is a format string with the phrase inserted into it. The colour and style
        // spans cover the first place that phrase appears in the result.
        String phoneRate = getActivity().getResources()
                                        .getString(R.string.call_with_vodi_out_str);
        String topUpBottomTitle = String.format(getActivity().getResources()
                                                             .getString(R.string.select_phone_number_to_str),
          phoneRate);
        int topupPosition = topUpBottomTitle.indexOf(phoneRate);
        Spannable spannable2 = new SpannableString(topUpBottomTitle);
        spannable2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),
          R.color.contact_detail_color_call_rate_col)),
          topupPosition,
          topupPosition + phoneRate.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        
        spannable2.setSpan(new StyleSpan(Typeface.NORMAL),
          topupPosition,
          topupPosition + phoneRate.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        VodiTextView topUpBottomTitleTV = (VodiTextView) rootView.findViewById(
          R.id.vodiout_bottom_sheet_title_id);
        topUpBottomTitleTV.setText(spannable2);
        
        phoneListView = (RecyclerView) rootView.findViewById(R.id.vodiout_select_phone_list_id);
        layoutManager = new VodiLinearLayoutManager(getActivity());
        phoneListView.setLayoutManager(layoutManager);
        phoneListView.setHasFixedSize(true);
        
        // The adapter starts non-compact and switches to compact only once a rates response has
        // been handled.
        phoneAdapter = new PremiumContactAdapter(getActivity(),
          true,
          true);
        phoneAdapter.setCompactMode(false);
        phoneAdapter.setContacts(phoneRates);
        phoneListView.setAdapter(phoneAdapter);
    
        // The item listener is given this dialog so it can act on the dialog when an item is
        // chosen.
        phoneAdapter.setListener(new ReopenOnDismissListener(this));
        
    }
    
    /**
     * Returns without doing anything for a null or empty list. Otherwise it hands the list to the
     * adapter and then checks that it is on the main thread; that check comes after setContacts,
     * so it does not guard the setContacts call.
     */
    private void refreshRates(List<PhoneRateObject> _phoneRates) {
        if (_phoneRates == null || _phoneRates.isEmpty()) {
            return;
        }
        phoneAdapter.setContacts(_phoneRates);
        
        ThreadUtil.throwIfNotCalledOnMainThread(PhoneNumberSelectDialog.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getMemoryInfo());
    }
    

}
