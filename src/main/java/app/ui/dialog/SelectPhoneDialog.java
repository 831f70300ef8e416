/*
 * Lets the user choose a phone number from a list passed in the fragment arguments, or choose the
 * separate another-number entry, in a full-width sheet anchored to the bottom. onCreateView reads
 * the numbers before initViews builds the list, so the adapter gets the argument list. The window
 * is then configured and a DialogResizeListener is attached to the root view. The another-number
 * row notifies AnotherNumberListener and then calls hideFromActivity, hiding the sheet even when
 * no listener is set.
 */
package app.ui.dialog;

import app.ui.adapter.EGiftPhoneAdapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-sheet dialog listing phone numbers. Taps on a number go through StringListClickListener;
 * the "another number" row is handled in onClick.
 */
public class SelectPhoneDialog extends BaseDialogFragment implements View.OnClickListener {

    public List<String> phoneNumbers;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView phoneList;
    public VodiTextView anotherNumberView;

    public interface PhoneSelectedListener {
        void onPhoneSelected(String phoneContact);
    }

    public interface AnotherNumberListener {
        void onAnotherNumberClick();
    }

    public PhoneSelectedListener phoneSelectedListener;

    public AnotherNumberListener anotherNumberListener;

    public SelectPhoneDialog() {
        tag = SelectPhoneDialog.class.getName();
    }

    public static SelectPhoneDialog newInstance(List<String> goals) {
        SelectPhoneDialog fragment = new SelectPhoneDialog();
        Bundle args = new Bundle();
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        args.putStringArrayList("mListPhone", (ArrayList<String>) goals);
        fragment.setArguments(args);
        return fragment;
    }

    public PhoneSelectedListener getPhoneSelectedListener() {
        return phoneSelectedListener;
    }

    public void setPhoneSelectedListener(PhoneSelectedListener listener) {
        this.phoneSelectedListener = listener;
    }

    /**
     * Despite its general name this sets the another-number listener; the phone listener has its
     * own setter.
     */
    public void setListener(AnotherNumberListener listener) {
        this.anotherNumberListener = listener;
    }

    public AnotherNumberListener getAnotherNumberListener() {
        return anotherNumberListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.egift_select_phone_botttom_sheet, container);
        Bundle args = getArguments();

        if (args != null) {
            // Without arguments phoneNumbers stays null, and that null is what the adapter
            // receives.
            phoneNumbers = args.getStringArrayList("mListPhone");
        }

        initViews(view);

        //Setting Window Attrs
        if (getDialog() != null && getDialog().getWindow() != null
                && getActivity() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);
            Rect rect = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);

            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // The resize listener is attached only when the window could be configured above.
            view.addOnLayoutChangeListener(new DialogResizeListener(this));
        }

        return view;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.PauseDialogAnimation;
    }

    private void initViews(View view){
        anotherNumberView = (VodiTextView) view.findViewById(R.id.egift_another_number_id);
        phoneList = (RecyclerView) view.findViewById(R.id.egift_select_phone_list_id);

        layoutManager = new VodiLinearLayoutManager(getActivity());
        phoneList.setLayoutManager(layoutManager);
        // Fixed size tells RecyclerView that adapter changes do not alter its own size, so it can
        // skip re-measuring.
        phoneList.setHasFixedSize(true);

        EGiftPhoneAdapter adapter = new EGiftPhoneAdapter(getActivity(), phoneNumbers);
        phoneList.setAdapter(adapter);
        adapter.setListener(new StringListClickListener(this));

        anotherNumberView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.egift_another_number_id:
                if (anotherNumberListener != null){
                    anotherNumberListener.onAnotherNumberClick();
                }
                // Hiding needs the host to be a BaseActivityWithApplication; any other host leaves
                // the sheet open after the listener is notified.
                if (getActivity() != null && getActivity() instanceof BaseActivityWithApplication){
                    hideFromActivity((BaseActivityWithApplication) getActivity());
                }
                break;
            default:
                break;
        }
    }
}
