/*
 * Shows a transparent pop-up chosen by an integer notification code and message read from the
 * launching or new intent, then runs it to completion. initView validates the extras, maps the
 * code to a NotificationType, refreshes UserPointActivity when it is in front, and hands off to
 * initIANView. That method picks one of three layouts: a top banner (111), a centered information
 * dialog (112), or an animated bonus (113 for the vcoin, 121 for the raffle ticket). The animated
 * bonus is a chain of AnimatorSets in which each step's end listener starts the next one, reading
 * mIantype to choose the branch. The last step, fakeEndAnimation, calls onFinishAnimation, which
 * may broadcast the bonus parsed from mPopupMessage and then finishes the activity.
 */
package com.valretia.zippie.activities;

import app.ui.callback.AnimationFinishListener;
import app.util.SoundEffectPlayer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.enums.IanAnimationViewType;
import com.valretia.zippie.enums.NotificationType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class ZippieIANDialogActivity extends BaseActivityWithApplication
    implements AnimationFinishListener, View.OnClickListener {

  /**
   * Tag that fakeEndAnimation passes to onFinishAnimation; calls with any other tag are ignored
   * there.
   */
  public final int TAG_MAIN_FRAME = 4913;

  public LinearLayout mRootLayout;

  public LinearLayout mLayoutIANPopUpTop;

  public LinearLayout mLayoutIANPopupCenter;

  /**
   * Container for the animated bonus variant, made visible only for codes 113 and 121.
   */
  public FrameLayout mLayourPopUpCenterAnimation;

  public VodiTextView mPopupCenterTitle;

  public VodiTextView mPopupCenterContent;

  public VodiTextView mPopupCenterOKtv;

  /**
   * Holds the step of the animation chain that is currently running; each step replaces it with a
   * new set, so it never refers to more than one step.
   */
  public AnimatorSet mPopupAnimationSet;

  /**
   * Cast to ImageView in initIANView and showVcoinAnimation, and sized in
   * initViewPopUpAnimationMode according to mIantype.
   */
  public View mBonusVcoinICon;

  /**
   * Set only when the code is positive and the message extra is non-null; sendBonusBroadcast later
   * parses it as an integer.
   */
  public String mPopupMessage;

  /**
   * Only ever assigned true, so once an intent carries the payment-success extra, every later
   * broadcast from this activity includes it.
   */
  public boolean isStartFromPaymentSuccess;

  /**
   * These window flags let the pop-up show over the lock screen, dismiss the keyguard and turn the
   * screen on.
   */
  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Portrait is locked only below API 26; from API 26 on, the requested orientation is left
    // unchanged.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    setContentView(R.layout.zippie_ian_dialog_lay);
    getWindow().setBackgroundDrawable(null);
    mRootLayout = (LinearLayout) findViewById(R.id.root_view);
    mLayoutIANPopUpTop = (LinearLayout) findViewById(R.id.ian_top_popup_lay);
    mLayoutIANPopupCenter = (LinearLayout) findViewById(R.id.ian_center_popup_lay);
    mLayourPopUpCenterAnimation =
        (FrameLayout) findViewById(R.id.ian_center_popup_animation_lay);
    // A transparent window background means that only the pop-up layouts are drawn over whatever
    // lies behind them.
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // onClick reacts only to the OK button's id, so a tap on the root view itself has no effect.
    mRootLayout.setOnClickListener(this);
    // The views must already be looked up here, because initView toggles their visibility.
    initView(getIntent());
    Utils.applyRobotoFont(this, new View[]{findViewById(R.id.bonus_point_text_view)});
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }

  @Override public void onResume() {
    super.onResume();
  }

  /**
   * Runs initView again for the new intent; mIantype, mPopupMessage and the payment flag keep
   * their earlier values unless the new extras replace them.
   */
  @Override public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    initView(intent);
  }

  /**
   * Each guard must pass before anything changes: a non-null intent and extras, a code above zero
   * (a missing int extra reads as 0), a non-null message, and a code that fromCode recognises. If
   * any guard fails, the current view stays as it is.
   */
  private void initView(Intent intent) {
    if (intent != null) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        if (bundle.getInt("IAN_NOTIFICATION_CODE") > 0) {
          if (bundle.getString("message") != null) {
            mPopupMessage = bundle.getString("message");
            NotificationType notificationType =
                NotificationType.fromCode(bundle.getInt("IAN_NOTIFICATION_CODE"));
            if (notificationType != null) {
              // Only the presence of this extra matters; its value is never read.
              if (bundle.getString("IAN_ANIMATION_PAYMENT_SUCCESS") != null) {
                isStartFromPaymentSuccess = true;
              }
              /** reload the user point screen if it is the current activity */
              if (ZippieApplication.instance.getCurrentActivity() != null
                  && ZippieApplication.instance.getCurrentActivity()
                  instanceof UserPointActivity) {
                ((UserPointActivity) ZippieApplication.instance.getCurrentActivity()).
                    reloadUserPoint();
                // The earned-point count is reset only for codes 112 and 113, and only when
                // UserPointActivity is the current activity.
                if (notificationType
                    == NotificationType.IAN_NOTIFICATION_CODE_112
                    || notificationType
                    == NotificationType.IAN_NOTIFICATION_CODE_113) {
                  SaveData.getInstance().setCountPointEarn(0);
                }
              }
              initIANView(notificationType, mPopupMessage);
            }
          }
        }
      }
    }
  }

  /**
   * Only the center dialog's OK button registers this listener with a matching id; pressing it
   * closes the activity without sending any broadcast.
   */
  @Override public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.ian_center_popup_alert_button_yes_id) {
      finish();
    }
  }

  /**
   * Initialize top pop up
   */
  private void initViewTopPopUp(String message) {
    ((VodiTextView) findViewById(R.id.ian_top_message_content_id)).setText(message);
  }

  /**
   * Initialize center pop up
   * Resize Dialog to 90% of the device width
   *
   * @param message string message bonus point
   */

  private void initViewCenterPopUp(String message) {
    // The dialog width is 90% of the stored device width, truncated to an int. For example, 1080
    // gives 972 and 1440 gives 1296. The height wraps its content.
    int screenWith = SaveData.getInstance().getDeviceWidth();
    this.getWindow().setLayout((int) (screenWith * 0.9),
        ViewGroup.LayoutParams.WRAP_CONTENT);
    mPopupCenterTitle = (VodiTextView) findViewById(R.id.ian_center_popup_alert_title_id);

    mPopupCenterContent = (VodiTextView) findViewById(R.id.ian_center_popup_alert_content_id);

    mPopupCenterOKtv = (VodiTextView) findViewById(R.id.ian_center_popup_alert_button_yes_id);

    mPopupCenterOKtv.setOnClickListener(this);

    mPopupCenterTitle.setText(getResources().getString(R.string.common_information_payment_str));

    mPopupCenterContent.setText(message);
  }

  /**
   * Initialize animation element for center pop up, sized by device width,
   * and start the property animation
   *
   * @param message string message bonus point
   */
  private void initViewPopUpAnimationMode(String message) {
    // All sizes are scaled against a 1080-pixel reference width. Multiplying before the integer
    // division keeps precision. For example, a width of 720 gives a vcoin icon of 86x86 and a text
    // width of 40, and a raffle icon of 152 wide by 103 high with a text width of 139. For any
    // other mIantype value, nothing is sized and no animation starts.
    int screenWidth = SaveData.getInstance().getDeviceWidth();
    mBonusVcoinICon = findViewById(R.id.bonus_vcoin_id);
    if (mIantype == IanAnimationViewType.IAN_ANIMATION_VCOIN_ANIMATION) {
      mBonusVcoinICon.getLayoutParams().height = (screenWidth * 130) / 1080;
      mBonusVcoinICon.getLayoutParams().width = (screenWidth * 130) / 1080;
      findViewById(R.id.bonus_point_text_view).getLayoutParams().width =
          (screenWidth * 60) / 1080;
      initBonusDetailTv(message);
      showBonusVCoin();
    } else if (mIantype == IanAnimationViewType.IAN_ANIMATION_RAFFLE_TIKET) {
      mBonusVcoinICon.getLayoutParams().height = (screenWidth * 155) / 1080;
      mBonusVcoinICon.getLayoutParams().width = (screenWidth * 229) / 1080;
      findViewById(R.id.bonus_point_text_view).getLayoutParams().width =
          (screenWidth * 209) / 1080;
      initBonusDetailTv(message);
      showBonusVCoin();
    }
  }

  /**
   * Init message string from animation intent
   *
   * @param message message string bonus point
   */
  private void initBonusDetailTv(String message) {
    // The text is set only when the message is non-empty; otherwise the layout's existing text
    // stays.
    if (!TextUtils.isEmpty(message) && message != null) {
      ((AutoResizeTextView) findViewById(R.id.bonus_point_text_view)).setText(message);
    }
  }

  /**
   * Analyze intent message and type message
   *
   * @param type type enum of message
   * @param message string message point change
   */
  private void initIANView(NotificationType type, String message) {
    // Code 111 hides the other layouts with INVISIBLE, so they keep their space, while 112 and the
    // animated codes use GONE.
    if (type == null) {
      return;
    }
    switch (type) {
      case IAN_NOTIFICATION_CODE_111:
        mLayoutIANPopupCenter.setVisibility(View.INVISIBLE);
        mLayourPopUpCenterAnimation.setVisibility(View.INVISIBLE);
        mLayoutIANPopUpTop.setVisibility(View.VISIBLE);
        findViewById(R.id.ian_center_popup_animation_content_lay)
            .setVisibility(View.INVISIBLE);
        initViewTopPopUp(message);
        break;
      case IAN_NOTIFICATION_CODE_112:
        mLayoutIANPopUpTop.setVisibility(View.GONE);
        mLayourPopUpCenterAnimation.setVisibility(View.GONE);
        findViewById(R.id.ian_center_popup_animation_content_lay)
            .setVisibility(View.GONE);
        mLayoutIANPopupCenter.setVisibility(View.VISIBLE);
        initViewCenterPopUp(message);
        break;
      case IAN_NOTIFICATION_CODE_113:
      case IAN_NOTIFICATION_CODE_121:
        // Code 113 selects the vcoin animation and 121 selects the raffle ticket; this must happen
        // before initViewPopUpAnimationMode, which sizes the views and branches on mIantype.
        if (type == NotificationType.IAN_NOTIFICATION_CODE_113) {
          mIantype = IanAnimationViewType.IAN_ANIMATION_VCOIN_ANIMATION;
        } else {
          mIantype = type == NotificationType.IAN_NOTIFICATION_CODE_121
              ? IanAnimationViewType.IAN_ANIMATION_RAFFLE_TIKET : mIantype;
        }
        mLayoutIANPopupCenter.setVisibility(View.GONE);
        mLayoutIANPopUpTop.setVisibility(View.GONE);
        mLayourPopUpCenterAnimation.setVisibility(View.VISIBLE);
        findViewById(R.id.ian_center_popup_animation_content_lay)
            .setVisibility(View.VISIBLE);
        initViewPopUpAnimationMode(message);
        // The vcoin starts with the circle drawable, and showVcoinAnimation swaps it for the plain
        // vcoin drawable after the second pulse.
        if (mIantype == IanAnimationViewType.IAN_ANIMATION_VCOIN_ANIMATION) {
          ((ImageView) mBonusVcoinICon).setImageResource(R.drawable.ian_vcoin_circle_dra);
        } else if (mIantype == IanAnimationViewType.IAN_ANIMATION_RAFFLE_TIKET) {
          ((ImageView) mBonusVcoinICon).setImageResource(R.drawable.raffle_tiket_dra);
        }
        // The earning sound plays once for both animated codes, just after the first animation
        // step has started.
        SoundEffectPlayer.getInstance(this).playSound(R.raw.point_earning);
        break;
      default:
        break;
    }
  }

  /**
   * Position the star icons and play the first scale animation of the bonus view
   */

  private void showBonusVCoin() {
    // The stars are placed at fixed dp offsets: star 1 at upper left (-40, -40), star 2 at upper
    // right (80, -40), star 3 at lower left (10, 60) and star 4 at lower right (80, 50). Each one
    // is shown later by its own step.
    findViewById(R.id.star_icon_1_id).setX(-Utils.dpToPx(this, 40));
    findViewById(R.id.star_icon_1_id).setY(-Utils.dpToPx(this, 40));
    findViewById(R.id.star_icon_2_id).setX(Utils.dpToPx(this, 80));
    findViewById(R.id.star_icon_2_id).setY(-Utils.dpToPx(this, 40));
    findViewById(R.id.star_icon_3_id).setX(Utils.dpToPx(this, 10));
    findViewById(R.id.star_icon_3_id).setY(Utils.dpToPx(this, 60));
    findViewById(R.id.star_icon_4_id).setX(Utils.dpToPx(this, 80));
    findViewById(R.id.star_icon_4_id).setY(Utils.dpToPx(this, 50));
    ObjectAnimator popupCenterAnimationScale = ObjectAnimator.ofFloat(
        findViewById(R.id.vcoin_bonus_view),
        View.SCALE_X, 1.0F, 1.1F, 1.2F, 1.3F, 1.4F, 1.5F, 1.4F, 1.3F, 1.2F, 1.1F, 1.0F);
    // The vcoin version adds five 1.0 keyframes. With 16 evenly spaced values over 300 ms, the
    // pulse takes the first 200 ms (peaking at 1.5 at 100 ms) and then holds for 100 ms. The
    // 11-value raffle pulse spreads over the full 300 ms and peaks at 150 ms.
    if (mIantype == IanAnimationViewType.IAN_ANIMATION_VCOIN_ANIMATION) {
      popupCenterAnimationScale = ObjectAnimator.ofFloat(findViewById(R.id.vcoin_bonus_view),
          View.SCALE_X, 1.0F, 1.1F, 1.2F, 1.3F, 1.4F, 1.5F, 1.4F, 1.3F, 1.2F, 1.1F, 1.0F,
          1.0F, 1.0F, 1.0F, 1.0F, 1.0F);
    }
    popupCenterAnimationScale.setRepeatMode(ValueAnimator.REVERSE);
    popupCenterAnimationScale.setRepeatCount(0);
    popupCenterAnimationScale.setDuration(300);
    ObjectAnimator popupCenterAnimationScaleY = ObjectAnimator.ofFloat(
        findViewById(R.id.vcoin_bonus_view),
        View.SCALE_Y, 1.0F, 1.1F, 1.2F, 1.3F, 1.4F, 1.5F, 1.4F, 1.3F, 1.2F, 1.1F, 1.0F);
    if (mIantype == IanAnimationViewType.IAN_ANIMATION_VCOIN_ANIMATION) {
      popupCenterAnimationScaleY = ObjectAnimator.ofFloat(
          findViewById(R.id.vcoin_bonus_view),
          View.SCALE_Y, 1.0F, 1.1F, 1.2F, 1.3F, 1.4F, 1.5F, 1.4F, 1.3F, 1.2F, 1.1F, 1.0F,
          1.0F, 1.0F, 1.0F, 1.0F, 1.0F);
    }
    popupCenterAnimationScaleY.setRepeatMode(ValueAnimator.REVERSE);
    popupCenterAnimationScaleY.setRepeatCount(0);
    popupCenterAnimationScaleY.setDuration(300);

    // Scaling X and Y together keeps the bonus view's proportions during the pulse.
    mPopupAnimationSet = new AnimatorSet();
    mPopupAnimationSet.playTogether(popupCenterAnimationScale,
        popupCenterAnimationScaleY);

    mPopupAnimationSet.start();

    mPopupAnimationSet.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {

      }

      // The vcoin gets a second pulse before the stars; the raffle ticket goes straight to the
      // first star.
      @Override public void onAnimationEnd(Animator animation) {
        if (mIantype == IanAnimationViewType.IAN_ANIMATION_VCOIN_ANIMATION) {
          showVcoinAnimation();
        } else {
          starScaleStep1();
        }
      }

      @Override public void onAnimationCancel(Animator animation) {

      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });
  }

  /**
   * Defaults to the vcoin animation and is reassigned only for codes 113 and 121. Every step's end
   * listener reads it, so it decides the order of the whole chain: vcoin runs star 1, 2, 3, and
   * raffle runs star 1, 4, 2.
   */
  public IanAnimationViewType mIantype = IanAnimationViewType.IAN_ANIMATION_VCOIN_ANIMATION;

  /**
   * Second scale animation of the bonus view, then switch to the plain vcoin image
   */
  private void showVcoinAnimation() {
    // A second 300 ms pulse with 11 evenly spaced keyframes, peaking at 1.5 at 150 ms, with no
    // hold at the end.
    ObjectAnimator popupCenterAnimationScale = ObjectAnimator.ofFloat(
        findViewById(R.id.vcoin_bonus_view),
        View.SCALE_X, 1.0F, 1.1F, 1.2F, 1.3F, 1.4F, 1.5F, 1.4F, 1.3F, 1.2F, 1.1F, 1.0F);

    popupCenterAnimationScale.setRepeatMode(ValueAnimator.REVERSE);
    popupCenterAnimationScale.setRepeatCount(0);
    popupCenterAnimationScale.setDuration(300);
    ObjectAnimator popupCenterAnimationScaleY = ObjectAnimator.ofFloat(
        findViewById(R.id.vcoin_bonus_view),
        View.SCALE_Y, 1.0F, 1.1F, 1.2F, 1.3F, 1.4F, 1.5F, 1.4F, 1.3F, 1.2F, 1.1F, 1.0F);
    popupCenterAnimationScaleY.setRepeatMode(ValueAnimator.REVERSE);
    popupCenterAnimationScaleY.setRepeatCount(0);
    popupCenterAnimationScaleY.setDuration(300);
    mPopupAnimationSet = new AnimatorSet();
    mPopupAnimationSet.playTogether(popupCenterAnimationScale,
        popupCenterAnimationScaleY);
    mPopupAnimationSet.start();
    mPopupAnimationSet.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {

      }

      // The swap happens only after the pulse, so the circle drawable stays visible for both
      // pulses.
      @Override public void onAnimationEnd(Animator animation) {
        if (mIantype == IanAnimationViewType.IAN_ANIMATION_VCOIN_ANIMATION) {
          ((ImageView) mBonusVcoinICon).setImageResource(R.drawable.ian_vcoin_dra);
        }
        starScaleStep1();
      }

      @Override public void onAnimationCancel(Animator animation) {

      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });
  }

  /**
   * Play animation star vcoin
   */
  private void starScaleStep1() {
    // The star grows from 0 to 1.3 over 100 ms. With 13 keyframes, its alpha stays at 1 for 12 of
    // them and drops to 0 only across the last interval, about 8 ms, so it vanishes at full size.
    findViewById(R.id.star_icon_1_id).setVisibility(View.VISIBLE);
    ObjectAnimator popupCenterAnimationScale = ObjectAnimator.ofFloat(
        findViewById(R.id.star_icon_1_id),
        View.SCALE_X, 0.0F, 0.1F, 0.2F, 0.3F, 0.4F, 0.5F, 0.6F, 0.7F, 0.8F, 0.9F, 1.1F, 1.2F,
        1.3F);
    popupCenterAnimationScale.setRepeatMode(ValueAnimator.REVERSE);
    popupCenterAnimationScale.setRepeatCount(0);
    popupCenterAnimationScale.setDuration(100);
    ObjectAnimator popupCenterAnimationScaleY = ObjectAnimator.ofFloat(
        findViewById(R.id.star_icon_1_id),
        View.SCALE_Y, 0.0F, 0.1F, 0.2F, 0.3F, 0.4F, 0.5F, 0.6F, 0.7F, 0.8F, 0.9F, 1.1F, 1.2F,
        1.3F);
    popupCenterAnimationScaleY.setRepeatMode(ValueAnimator.REVERSE);
    popupCenterAnimationScaleY.setRepeatCount(0);
    popupCenterAnimationScaleY.setDuration(100);
    ObjectAnimator popupCenterAlpha =
        ObjectAnimator.ofFloat(findViewById(R.id.star_icon_1_id), View.ALPHA,
            1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F);
    popupCenterAlpha.setDuration(100);
    mPopupAnimationSet = new AnimatorSet();
    mPopupAnimationSet.playTogether(popupCenterAnimationScale,
        popupCenterAnimationScaleY,
        popupCenterAlpha);
    mPopupAnimationSet.start();
    mPopupAnimationSet.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {

      }

      // Branching here sends the vcoin path to star 2 and the raffle path to star 4.
      @Override public void onAnimationEnd(Animator animation) {
        if (mIantype == IanAnimationViewType.IAN_ANIMATION_VCOIN_ANIMATION) {
          starScaleStep2();
        } else {
          starScaleStep4();
        }
      }

      @Override public void onAnimationCancel(Animator animation) {

      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });
  }

  /**
   * Play animation star vcoin
   */
  private void starScaleStep2() {
    // A smaller pop that peaks at 0.8 across 9 keyframes, 12.5 ms apart, fading out in the last
    // 12.5 ms. Both paths run this step: it is the second star for the vcoin and the last star for
    // the raffle ticket.
    findViewById(R.id.star_icon_2_id).setVisibility(View.VISIBLE);
    ObjectAnimator popupCenterAnimationScale = ObjectAnimator.ofFloat(
        findViewById(R.id.star_icon_2_id),
        View.SCALE_X, 0.0F, 0.1F, 0.2F, 0.3F, 0.4F, 0.5F, 0.6F, 0.7F, 0.8F);
    popupCenterAnimationScale.setRepeatMode(ValueAnimator.REVERSE);
    popupCenterAnimationScale.setRepeatCount(0);
    popupCenterAnimationScale.setDuration(100);
    ObjectAnimator popupCenterAnimationScaleY = ObjectAnimator.ofFloat(
        findViewById(R.id.star_icon_2_id),
        View.SCALE_Y, 0.0F, 0.1F, 0.2F, 0.3F, 0.4F, 0.5F, 0.6F, 0.7F, 0.8F);
    popupCenterAnimationScaleY.setRepeatMode(ValueAnimator.REVERSE);
    popupCenterAnimationScaleY.setRepeatCount(0);
    popupCenterAnimationScaleY.setDuration(100);
    ObjectAnimator popupCenterAlpha =
        ObjectAnimator.ofFloat(findViewById(R.id.star_icon_2_id), View.ALPHA,
            1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F);
    popupCenterAlpha.setDuration(100);
    mPopupAnimationSet = new AnimatorSet();
    mPopupAnimationSet.playTogether(popupCenterAnimationScale,
        popupCenterAnimationScaleY, popupCenterAlpha);
    mPopupAnimationSet.start();
    mPopupAnimationSet.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {

      }

      // After star 2, the vcoin continues to star 3, while the raffle ticket ends with the
      // fade-out.
      @Override public void onAnimationEnd(Animator animation) {
        if (mIantype == IanAnimationViewType.IAN_ANIMATION_VCOIN_ANIMATION) {
          starScaleStep3();
        } else {
          fakeEndAnimation();
        }
      }

      @Override public void onAnimationCancel(Animator animation) {

      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });
  }

  /**
   * Play animation star vcoin
   */
  private void starScaleStep3() {
    // Runs only on the vcoin path. It scales up to 1.2 across 12 keyframes, about 9 ms apart, with
    // alpha dropping to 0 in the final interval.
    findViewById(R.id.star_icon_3_id).setVisibility(View.VISIBLE);
    ObjectAnimator popupCenterAnimationScale = ObjectAnimator.ofFloat(
        findViewById(R.id.star_icon_3_id),
        View.SCALE_X, 0.0F, 0.1F, 0.2F, 0.3F, 0.4F, 0.5F, 0.6F, 0.7F, 0.8F, 0.9F, 1.1F, 1.2F);
    popupCenterAnimationScale.setRepeatMode(ValueAnimator.REVERSE);
    popupCenterAnimationScale.setRepeatCount(0);
    popupCenterAnimationScale.setDuration(100);
    ObjectAnimator popupCenterAnimationScaleY = ObjectAnimator.ofFloat(
        findViewById(R.id.star_icon_3_id),
        View.SCALE_Y, 0.0F, 0.1F, 0.2F, 0.3F, 0.4F, 0.5F, 0.6F, 0.7F, 0.8F, 0.9F, 1.1F, 1.2F);
    popupCenterAnimationScaleY.setRepeatMode(ValueAnimator.REVERSE);
    popupCenterAnimationScaleY.setRepeatCount(0);
    popupCenterAnimationScaleY.setDuration(100);
    ObjectAnimator popupCenterAlpha =
        ObjectAnimator.ofFloat(findViewById(R.id.star_icon_3_id), View.ALPHA,
            1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F);
    popupCenterAlpha.setDuration(100);
    mPopupAnimationSet = new AnimatorSet();
    mPopupAnimationSet.playTogether(popupCenterAnimationScale,
        popupCenterAnimationScaleY, popupCenterAlpha);
    mPopupAnimationSet.start();
    mPopupAnimationSet.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {

      }

      @Override public void onAnimationEnd(Animator animation) {
        // Star 3 is always the last star on the vcoin path, so the fade-out follows without
        // checking mIantype.
        fakeEndAnimation();
      }

      @Override public void onAnimationCancel(Animator animation) {

      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });
  }

  /**
   * Play animation star vcoin
   */
  private void starScaleStep4() {
    // Runs only on the raffle path, between star 1 and star 2, with the same 12-keyframe, 100 ms
    // shape as star 3.
    findViewById(R.id.star_icon_4_id).setVisibility(View.VISIBLE);
    ObjectAnimator popupCenterAnimationScale = ObjectAnimator.ofFloat(
        findViewById(R.id.star_icon_4_id),
        View.SCALE_X, 0.0F, 0.1F, 0.2F, 0.3F, 0.4F, 0.5F, 0.6F, 0.7F, 0.8F, 0.9F, 1.1F, 1.2F);
    popupCenterAnimationScale.setRepeatMode(ValueAnimator.REVERSE);
    popupCenterAnimationScale.setRepeatCount(0);
    popupCenterAnimationScale.setDuration(100);
    ObjectAnimator popupCenterAnimationScaleY = ObjectAnimator.ofFloat(
        findViewById(R.id.star_icon_4_id),
        View.SCALE_Y, 0.0F, 0.1F, 0.2F, 0.3F, 0.4F, 0.5F, 0.6F, 0.7F, 0.8F, 0.9F, 1.1F, 1.2F);
    popupCenterAnimationScaleY.setRepeatMode(ValueAnimator.REVERSE);
    popupCenterAnimationScaleY.setRepeatCount(0);
    popupCenterAnimationScaleY.setDuration(100);
    ObjectAnimator popupCenterAlpha =
        ObjectAnimator.ofFloat(findViewById(R.id.star_icon_4_id), View.ALPHA,
            1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F);
    popupCenterAlpha.setDuration(100);
    mPopupAnimationSet = new AnimatorSet();
    mPopupAnimationSet.playTogether(popupCenterAnimationScale,
        popupCenterAnimationScaleY, popupCenterAlpha);
    mPopupAnimationSet.start();
    mPopupAnimationSet.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {

      }

      @Override public void onAnimationEnd(Animator animation) {
        starScaleStep2();
      }

      @Override public void onAnimationCancel(Animator animation) {

      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });
  }

  /**
   * On the first call the flag is set, and the broadcast is sent only if the application reports a
   * current activity; otherwise the activity just finishes. On any later call the flag is already
   * set, so it always broadcasts and finishes.
   */
  @Override public void onFinishAnimation(int tag) {
    if (tag == TAG_MAIN_FRAME) {
      // Both paths send the same bonus broadcast.
      if (isFinishlastedStep) {
        sendBonusBroadcast();
        finish();
        return;
      }
      isFinishlastedStep = true;
      if (ZippieApplication.instance.getCurrentActivity() != null) {
        sendBonusBroadcast();
        finish();
      } else {
        finish();
      }
    }
  }

  /**
   * Sends the bonus change, with the payment-success extra when the flag is set.
   */
  private void sendBonusBroadcast() {
    // The bonus comes from mPopupMessage: "50" sends 50, while a null message, "50 pts" or
    // anything else that Integer.parseInt rejects falls back to 0.
    Intent broadCast = new Intent("INTENT_IAN_BONUS_POINT_CHANGE");
    int bonus = 0;
    try {
      bonus = Integer.parseInt(mPopupMessage);
    } catch (Exception e) {
      bonus = 0;
    }
    // When the flag is set, the payment-success extra is added with its own name as the value,
    // matching the extra that initView checks for.
    if (isStartFromPaymentSuccess) {
      broadCast.putExtra("IAN_ANIMATION_PAYMENT_SUCCESS",
          "IAN_ANIMATION_PAYMENT_SUCCESS");
    }
    broadCast.putExtra("INTENT_IAN_BONUS_POINT_CHANGE_VALUE", bonus);
    sendBroadcast(broadCast);
  }

  /**
   * Stays false until the first onFinishAnimation call with TAG_MAIN_FRAME and is never set back
   * to false.
   */
  public boolean isFinishlastedStep = false;

  /**
   * Fade out the bonus view, then finish the animation flow
   */
  private void fakeEndAnimation() {
    // Fades the whole bonus view from 1 to 0 over 100 ms, then ends the flow through
    // onFinishAnimation with TAG_MAIN_FRAME, which sends the broadcast and finishes the activity.
    ObjectAnimator popupCenterAlpha =
        ObjectAnimator.ofFloat(findViewById(R.id.vcoin_bonus_view), View.ALPHA, 1.0F, 0.0F);
    popupCenterAlpha.setDuration(100);
    mPopupAnimationSet = new AnimatorSet();
    mPopupAnimationSet.playTogether(popupCenterAlpha);
    mPopupAnimationSet.start();
    mPopupAnimationSet.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {

      }

      @Override public void onAnimationEnd(Animator animation) {
        onFinishAnimation(TAG_MAIN_FRAME);
      }

      @Override public void onAnimationCancel(Animator animation) {

      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });
  }
}
