/*
 * Shows a dialog with a contact's name and avatar, set up from a builder that carries a title, a
 * message and optionally a ContactObject. The builder's show first rebinds a dialog already
 * registered in the fragment manager under the class-name tag, and otherwise falls through to
 * obtain, which keeps one static shared dialog and rebinds it on every call. bind copies the
 * builder's contact into the dialog. onCreateView inflates the layout, clears the title and
 * background, then calls setupViews, which reads that contact, so bind must run before the view is
 * created.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import app.util.ContactHelper;
import app.util.FragmentUtils;
import io.miltec.vodi.R;

public class ContactSelectDialog extends CustomDialog
{
    public static class ContactDialogParams extends CustomDialog.Builder
    {
        public ContactDialogParams(String title, String message)
        {
            super(title, message);
        }

        /**
         * Stores the contact on the builder; bind later copies it into the dialog, where
         * setupViews uses it for the name and avatar.
         */
        public ContactDialogParams(String title, String message, ContactObject object)
        {
            super(title, message);
            contact = object;
        }

        @Override
        public ContactSelectDialog show(Activity activity)
        {
            // Returns null when the activity is null or finishing, or when no fragment manager is
            // available, so callers must handle a null result.
            if (activity != null && !activity.isFinishing())
            {
                if(FragmentUtils.getFragmentManager(activity) == null) return null;

                // The lookup tag is the class name, the same tag the constructor assigns, so a
                // dialog already in the manager is rebound instead of a second one being made.
                ContactSelectDialog dialog = (ContactSelectDialog) FragmentUtils.getFragmentManager(activity).findFragmentByTag(ContactSelectDialog.class.getName());
                if (dialog != null)
                {
                    dialog.bind(this);
                    return dialog;
                }

                // Otherwise obtain is used, which may hand back the shared static instance rather
                // than a new object.
                return ContactSelectDialog.newInstance(this);
            }
            return null;
        }
    }

    /**
     * Shared across calls so that obtain keeps reusing one dialog object, and each show overwrites
     * its bound builder state.
     */
    public static ContactSelectDialog instance;

    public static ContactSelectDialog newInstance(Builder b)
    {
        return ContactSelectDialog.obtain(b);
    }
    public ContactObject contact = null;

    public ContactSelectDialog() { tag = ContactSelectDialog.class.getName(); }
    // Reuses a single shared dialog instance, rebinding it to the given builder
    public static ContactSelectDialog obtain(Builder b)
    {
        // Both branches bind; only the first call creates the object.
        if (instance == null)
        {
            instance = new ContactSelectDialog();
            instance.bind(b);
        }
        else
            instance.bind(b);
        return instance;
    }

    @Override public void setupViews(View view)
    {
        super.setupViews(view);
        PixelatedSimpleDraweeView imageView = view.findViewById(R.id.custom_dialog_avatar_id);
        VodiTextView nameTv = ((VodiTextView)view.findViewById(R.id.custom_dialog_contact_name_id));

        // The avatar side is 150/1080 of device width, multiplied before dividing and truncated;
        // for example, a 720px-wide device gives 720*150/1080 = 100px.
        imageView.getLayoutParams().width = SaveData.getInstance().getDeviceWidth() * 150 / 1080;
        imageView.getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 150 / 1080;

        nameTv.setText(ContactHelper.getDisplayName(contact));

        // Only contacts with a positive id load their own avatar; a null contact or an id of zero
        // or less shows the default drawable at the computed size, center-cropped.
        if (contact != null && contact.getId() > 0)
            ContactHelper.loadAvatar(ZippieApplication.instance, imageView, contact);
        else
            Utils.loadImage(ZippieApplication.instance, true, false, false, 0, 0,"", imageView.getLayoutParams().width, imageView.getLayoutParams().height, imageView, R.drawable.contact_avatar_icon_dra, ScalingUtils.ScaleType.CENTER_CROP);
    }

    @Override public void bind(Builder b)
    {
        // The base state is bound first, then the contact; rebinding after the views were built
        // does not refresh them, since setupViews reads the contact only when it runs.
        super.bind(b);
        contact = b.contact;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mainView = inflater.inflate(R.layout.custom_dialog_select_contact_multiphone_lay, container, false);

        // The window is touched only when the dialog, its window and the activity all exist; the
        // no-title feature is requested here, before the returned view becomes the window content.
        if(getDialog() != null && getDialog().getWindow() != null && getActivity() != null)
        {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setupViews(mainView);
        return mainView;
    }

}
