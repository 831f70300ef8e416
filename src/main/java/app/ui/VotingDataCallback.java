/*
 * Handles EventBus results for a voting dashboard fragment, for two message types: the list of
 * voting events and a single voting round. A list result stores the events and selects a tab; on
 * the first visit that tab is the first of live, soon or past that has an event. It then queues a
 * refresh on the UI thread, while a list error still selects a tab and shows an alert. A round
 * result shows an alert for one response code, or opens the round through openRoundResponse with a
 * URL chosen in a fixed order. State lives in the fragment and is reached through its static
 * accessors.
 */
package app.ui;

import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.util.FragmentUtils;

import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.entities.VotingEventObject;
import com.valretia.zippie.entities.VotingRoundResponseObject;
import com.valretia.zippie.enums.VotingEventType;
import com.valretia.zippie.enums.VotingType;

import io.miltec.vodi.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class VotingDataCallback implements EventBus.EventListener {
    public final VotingDashboardFragment fragment;

    public VotingDataCallback(VotingDashboardFragment textLayoutFragment) {
        this.fragment = textLayoutFragment;
    }

    @Override
    public void onReceivedDataFromApi(int callbackId, Bundle data, int requestId) {
        // Replies with a request id of 0 or less, or one the fragment's maps don't hold, are
        // ignored. A matching id is removed from the second request map before dispatch.
        if (requestId > 0 && VotingDashboardFragment.getRequestMapFourth(this.fragment) != null && VotingDashboardFragment.getRequestMap(this.fragment).get(requestId) != null) {
            VotingDashboardFragment.getRequestMapSecond(this.fragment).remove(Integer.valueOf(requestId));
            if (callbackId == EventBus.messageTypeVotingList) {
                if (data != null) {
                    String result;
                    // Any non-null list reply, success or error, clears the refresh-pending flag.
                    VotingDashboardFragment.setRefreshPending(this.fragment, false);
                    if (data.containsKey("dataapiresult")) {
                        VotingDashboardFragment.setEvents(this.fragment, data.getParcelableArrayList("dataapiresult"));
                        VotingType type = this.fragment.getVotingType();
                        // Events decide the tab only on the first visit with at least one event;
                        // otherwise the fragment's current voting type is kept. Example: events of
                        // types SOON and PAST give VOTING_SOON, and PAST alone gives VOTING_PAST.
                        if (!(VotingDashboardFragment.getEvents(this.fragment) == null || VotingDashboardFragment.getEvents(this.fragment).size() <= 0 || !VotingDashboardFragment.isFirstVisit(this.fragment))) {
                            boolean hasLive = false;
                            for (VotingEventObject event : VotingDashboardFragment.getEvents(this.fragment)) {
                                if (event.getEventType() == VotingEventType.VOTING_LIVE) {
                                    type = VotingType.VOTING_LIVE;
                                    hasLive = true;
                                    break;
                                }
                            }
                            // The soon loop also sets hasLive, so that a soon event skips the past
                            // search.
                            if (!hasLive) {
                                for (VotingEventObject event2 : VotingDashboardFragment.getEvents(this.fragment)) {
                                    if (event2.getEventType() == VotingEventType.VOTING_SOON) {
                                        type = VotingType.VOTING_SOON;
                                        hasLive = true;
                                        break;
                                    }
                                }
                            }
                            if (!hasLive) {
                                for (VotingEventObject event22 : VotingDashboardFragment.getEvents(this.fragment)) {
                                    if (event22.getEventType() == VotingEventType.VOTING_PAST) {
                                        type = VotingType.VOTING_PAST;
                                        break;
                                    }
                                }
                            }
                        }
                        // The first visit ends after any successful list result, so later
                        // refreshes keep the fragment's current type.
                        VotingDashboardFragment.setFirstVisit(this.fragment, false);
                        // With no type chosen or set, the live tab is used.
                        if (type == null) {
                            type = VotingType.VOTING_LIVE;
                        }
                        this.fragment.selectTab(type);
                        this.fragment.dismissLoadingDialog();
                        // The refresh runnable is posted only while the fragment is active, and it
                        // receives this callback.
                        if (FragmentUtils.isFragmentActive(this.fragment)) {
                            this.fragment.runOnUIThread(new VotingDashboardRefreshRunnable(this));
                        }
                    } else if (data.containsKey("key_message_error")) {
                        this.fragment.dismissLoadingDialog();
                        // An error reply also ends the first visit, falls back to the live tab
                        // when no type is set, and then shows the server message.
                        VotingDashboardFragment.setFirstVisit(this.fragment, false);
                        if (this.fragment.getVotingType() == null) {
                            this.fragment.setVotingType(VotingType.VOTING_LIVE);
                        }
                        this.fragment.selectTab(this.fragment.getVotingType());
                        result = data.getString("key_message_error");
                        CustomAlertDialog.newInstance(this.fragment.getString(R.string.common_error_title), result).showFromActivity(this.fragment.mBaseActivity);
                    }
                }
            } else if (callbackId == EventBus.messageTypeVotingRound && data != null) {
                // The loading dialog is dismissed for every non-null round reply, before its
                // content is checked.
                this.fragment.dismissLoadingDialog();
                if (data.containsKey("dataapiresult")) {
                    final VotingRoundResponseObject rs = (VotingRoundResponseObject) data.getParcelable("dataapiresult");
                    // A null round object ends handling without any message.
                    if (rs == null) {
                        return;
                    }
                    // Checks run in order. Response code 281015 shows the server message. Then a
                    // past-result URL, the vote URL when isVoteFromVodi is false, and an
                    // expiry-notice URL each open with true. Only a round with a positive id that
                    // meets none of these opens with false and an empty URL.
                    if (rs.getCode() == 281015) {
                        CustomAlertDialog.newInstance(this.fragment.getString(R.string.common_error_title), rs.getMessage()).showFromActivity(this.fragment.mBaseActivity);
                    } else if (!TextUtils.isEmpty(rs.getResultUrlForPast())) {
                        VotingDashboardFragment.openRoundResponse(this.fragment, rs, true, rs.getResultUrlForPast());
                    } else if (!rs.isVoteFromVodi()) {
                        VotingDashboardFragment.openRoundResponse(this.fragment, rs, true, rs.getVoteUrl());
                    } else if (!TextUtils.isEmpty(rs.getNotifyUrlForExpires())) {
                        VotingDashboardFragment.openRoundResponse(this.fragment, rs, true, rs.getNotifyUrlForExpires());
                    } else if (rs.getRoundId() > 0) {
                        // Opens the round only when the current time is before the round end, and
                        // an equal or later time opens nothing. If either value is null or fails
                        // to parse, the exception is printed and the round is opened anyway.
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                            if (sdf.parse(rs.getCurrentTime()).getTime() < sdf.parse(rs.getRoundEndDate()).getTime()) {
                                VotingDashboardFragment.openRoundResponse(this.fragment, rs, false, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            VotingDashboardFragment.openRoundResponse(this.fragment, rs, false, "");
                        }
                    }
                } else if (data.containsKey("key_message_error")) {
                    // A round error reply shows the server message in an alert.
                    String result = data.getString("key_message_error");
                    CustomAlertDialog.newInstance(this.fragment.getString(R.string.common_error_title), result).showFromActivity(this.fragment.mBaseActivity);
                }
            }
        }
    }
}
