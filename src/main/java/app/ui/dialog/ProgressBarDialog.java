/*
 * Shows a dialog with a title, a content line, a tinted progress bar and a percentage label. The
 * title and content come from the arguments set in newInstance. Each time onResume runs without a
 * live ticker thread, it starts a new thread running ProgressTicker. startProgressUpdates posts a
 * self-repeating step to the UI thread that advances the shared progress field until it reaches
 * maxProgress. dismissProgress jumps progress to the maximum and hands the display to
 * ProgressValueUpdater on the UI thread.
 */
package app.ui.dialog;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class ProgressBarDialog extends BaseDialogFragment {

    public int progress = 0;
    public String title;
    public String content;
    public int maxProgress = 100;
    /**
     * The step task jumps to this value when it finds progress at exactly 0.
     */
    public int initialProgress = 50;
    public ProgressBar pb;
    public VodiTextView tv;
    /**
     * A reference is kept so onResume does not start a second thread while one is still alive.
     */
    private Thread tickerThread;

    public ProgressBarDialog() {
        this.tag = ProgressBarDialog.class.getName();
    }

    /**
     * resize the dialog
     */
    private void resizeDialog() {
        int width = SaveData.getInstance().getDeviceWidth();
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            Window window = getDialog().getWindow();
            // The width is 90% of the device width, truncated, e.g. 1080 gives 972.
            window.setLayout((int) (width * 0.9),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.customdialog_progress_bar_lay, container );

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        // The keys "mTile" and "mContent" match newInstance. A missing key yields an empty string.
        Bundle b = getArguments();
        if (b != null) {
            title = b.getString("mTile", "");
            content = b.getString("mContent", "");
        }

        TextView titleTv = (VodiTextView) mainView.findViewById(R.id.custom_progress_bar_title_id);
        TextView contentTv = (VodiTextView) mainView.findViewById(R.id.custom_progress_bar_content_id);
        titleTv.setText(title);
        contentTv.setText(content);

        pb = (ProgressBar) mainView.findViewById(R.id.custom_progress_bar_id);
        tv = (VodiTextView) mainView.findViewById(R.id.custom_progress_bar_tv_id);

        // SRC_IN replaces the drawable's colour with the given colour while keeping its shape.
        Drawable progressDrawable = pb.getProgressDrawable();
        int colorId= ContextCompat.getColor(getActivity(), R.color.signup_default_none_col);
        progressDrawable.setColorFilter(colorId, PorterDuff.Mode.SRC_IN);

        // The label starts at "0%" whatever progress holds. It is updated by each step.
        tv.setText("0%");

        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The bar steps on a worker thread; each step is shown on the UI thread.
        if (tickerThread == null || !tickerThread.isAlive()) {
            // A new thread is created only when none exists or the previous one has finished.
            tickerThread = new Thread(new ProgressTicker(this));
            tickerThread.start();
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // The transparent background is applied in onStart, then the window is resized.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        resizeDialog();
    }


    /**
     * Stops the stepping and shows the bar full.
     */
    public void dismissProgress() {
        // Setting progress to maxProgress also stops a running step task, because that task
        // reposts only while progress is below the maximum.
        progress = maxProgress;
        runOnUiThread(new ProgressValueUpdater(this));
    }

    public void startProgressUpdates() {
        // With the defaults, the trace goes as follows. The first run finds progress 0, sets it to
        // 50, adds 1, reposts and shows "51%". Later runs add 1 every 200 ms until 99 becomes 100,
        // which is not reposted, so it takes about 49 steps (9.8 s). The bar is set before the
        // step, so it trails the label by one. A negative value restarts at 0 and becomes 1, and a
        // value above 100 is clamped to 100 first.
        Runnable task = new Runnable() {
            public void run() {
                pb.setProgress(progress);
                if (progress < 0) {
                    progress = 0;
                } else if (progress == 0) {
                    progress = initialProgress;
                } else if (progress > 100) {
                    progress = 100;
                }

                progress = progress + 1;
                // The task reposts itself to the UI thread after each step until the maximum is reached.
                if (progress < maxProgress) {
                    pb.postDelayed(this, 200); //perform loading
                }

                tv.setText(String.valueOf(progress) + "%");
            }
        };
        runOnUiThread(task);
    }

    /**
     * These keys must match the ones read in onCreateView.
     */
    public static ProgressBarDialog newInstance(String title, String content) {
        ProgressBarDialog progressBarDialog = new ProgressBarDialog();
        Bundle args = new Bundle();
        args.putString("mTile", title);
        args.putString("mContent", content);

        progressBarDialog.setArguments(args);

        return progressBarDialog;
    }

    /**
     * This only changes runs that find progress at 0, so it must be set before the first step to
     * take effect.
     */
    public void setInitialProgress(int initialProgress) {
        this.initialProgress = initialProgress;
    }

    public static ProgressBar getProgressBar(ProgressBarDialog progressBarDialog) {
        return progressBarDialog.pb;
    }

    public static VodiTextView getProgressText(ProgressBarDialog progressBarDialog) {
        return progressBarDialog.tv;
    }

    public static int getProgress(ProgressBarDialog progressBarDialog) {
        return progressBarDialog.progress;
    }

    public static int getMaxProgress(ProgressBarDialog progressBarDialog) {
        return progressBarDialog.maxProgress;
    }

    public static int getInitialProgress(ProgressBarDialog progressBarDialog) {
        return progressBarDialog.initialProgress;
    }

    public static void setProgress(ProgressBarDialog progressBarDialog, int value) {
        progressBarDialog.progress = value;
    }
}
