/*
 * Shows beneficiaries as fixed-width tiles, three across the screen, each with a gender-based
 * avatar and the joined name. The list is held by reference, and setBeneficiaries swaps it without
 * calling any notify method, so callers must refresh the RecyclerView themselves. Each bind
 * attaches a BeneficiaryClickListener that looks up the adapter's listener only when clicked, so
 * setListener can be called before or after binding.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import app.util.ContactHelper;
import io.miltec.vodi.R;

import java.util.ArrayList;

public class BeneficiaryAdapter extends RecyclerView.Adapter<BeneficiaryAdapter.BeneficiaryViewHolder> {

    /**
     * Held by reference, not copied; it must be non-null because getItemCount and onBindViewHolder
     * call size() on it.
     */
    public ArrayList<MoneyTransferBeneficiarySummaryObject> beneficiaries;
    public Context context;
    public OnBeneficiarySelectListener listener;

    public static interface OnBeneficiarySelectListener {
        void onBeneficiarySelected(MoneyTransferBeneficiarySummaryObject beneficiary);
    }

    public BeneficiaryAdapter(Context context) {
        this.context = context;
        beneficiaries = new ArrayList<>();
    }

    public BeneficiaryAdapter(Context context, ArrayList<MoneyTransferBeneficiarySummaryObject> beneficiaries) {
        this.context = context;
        this.beneficiaries = beneficiaries;
    }

    /**
     * Static accessor used by BeneficiaryClickListener; it returns the same field as the instance
     * getListener.
     */
    public static OnBeneficiarySelectListener getListener(BeneficiaryAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public BeneficiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topup_recent_item, parent, false);
        return new BeneficiaryViewHolder(view);
    }

    public void setBeneficiaries(ArrayList<MoneyTransferBeneficiarySummaryObject> beneficiaries) {
        this.beneficiaries = beneficiaries;
    }

    public OnBeneficiarySelectListener getListener() {
        return listener;
    }

    public void setListener(OnBeneficiarySelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BeneficiaryViewHolder holder, int position) {
        // The screen width, less the topup_select_express_margin_20_dim offset and three item
        // margins, is split by three with integer division; e.g. a 1080 px screen, a 40 px offset
        // and a 20 px margin give (1080 - 40 - 60) / 3 = 326 px.
        int width = (Utils.getScreenWidth() - context.getResources().getDimensionPixelOffset(R.dimen.topup_select_express_margin_20_dim) - (context.getResources().getDimensionPixelOffset(R.dimen.topup_recent_margin) * 3)) / 3;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin_left = context.getResources().getDimensionPixelOffset(R.dimen.topup_recent_margin);
        int margin_right = context.getResources().getDimensionPixelOffset(R.dimen.topup_recent_margin);

        // No gap is added before the first tile or after the last; a one-item list loses both
        // margins.
        if(position == 0){
            margin_left = 0;
        }

        if(position == beneficiaries.size() - 1){
            margin_right = 0;
        }


        params.setMargins(margin_left, 0, margin_right, 0);
        // Background and layout params are set on every bind because holders are recycled across
        // positions with different edge margins.
        holder.root.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        holder.root.setLayoutParams(params);

        MoneyTransferBeneficiarySummaryObject beneficiary = beneficiaries.get(position);
        String name =  ContactHelper.joinNonEmpty(beneficiary.getFirstName(), beneficiary.getMidName(), beneficiary.getLastName());
        // "M" and "F" choose gendered icons. Any other gender, empty or null too, uses the default
        // avatar.
        if ("M".equals(beneficiary.getGender())) {
            holder.avatar.setImageResource(R.drawable.ic_male_dra);
        } else if ("F".equals(beneficiary.getGender())) {
            holder.avatar.setImageResource(R.drawable.ic_female_dra);
        } else {
            holder.avatar.setImageResource(R.drawable.contact_avatar_icon_dra);
        }
        holder.name.setText(name);
        // A new listener per bind captures this row's beneficiary object rather than its position.
        holder.itemView.setOnClickListener(new BeneficiaryClickListener(this, beneficiary));
    }

    @Override
    public int getItemCount() {
        return beneficiaries.size();
    }

    public class BeneficiaryViewHolder extends RecyclerView.ViewHolder {
        public PixelatedSimpleDraweeView avatar;
        public VodiTextView name;
        public View root;

        public BeneficiaryViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.topup_recent_avatar);
            // Clears the layout's own image and background and forces a square avatar of the
            // shared size before any bind sets the icon.
            avatar.setImageResource(0);
            avatar.setBackgroundResource(0);
            avatar.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
            avatar.getLayoutParams().height = Constants.AVATAR_MESSAGE_LIST_SIZE;
            name = view.findViewById(R.id.topup_recent_name);
            root = view;
        }
    }
}
