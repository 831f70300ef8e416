// Stand-in for linphone's org.linphone.core.CoreListener (SIP engine, not served): the callbacks of a Core; the stand-in Core makes only the global and call state ones.
package org.linphone.core;

public interface CoreListener {

    void onAuthenticationRequested(Core core, AuthInfo authInfo, AuthMethod method);

    void onBuddyInfoUpdated(Core core, Friend friend);

    void onCallCreated(Core core, Call call);

    void onCallEncryptionChanged(Core core, Call call, boolean on, String authenticationToken);

    void onCallLogUpdated(Core core, CallLog callLog);

    void onCallStateChanged(Core core, Call call, Call.State state, String message);

    void onCallStatsUpdated(Core core, Call call, CallStats stats);

    void onChatRoomRead(Core core, ChatRoom chatRoom);

    void onChatRoomStateChanged(Core core, ChatRoom chatRoom, ChatRoom.State state);

    void onConfiguringStatus(Core core, ConfiguringState status, String message);

    void onDtmfReceived(Core core, Call call, int dtmf);

    void onEcCalibrationAudioInit(Core core);

    void onEcCalibrationAudioUninit(Core core);

    void onEcCalibrationResult(Core core, EcCalibratorStatus status, int delayMs);

    void onFriendListCreated(Core core, FriendList friendList);

    void onFriendListRemoved(Core core, FriendList friendList);

    void onGlobalStateChanged(Core core, GlobalState state, String message);

    void onInfoReceived(Core core, Call call, InfoMessage message);

    void onIsComposingReceived(Core core, ChatRoom chatRoom);

    void onLogCollectionUploadProgressIndication(Core core, int offset, int total);

    void onLogCollectionUploadStateChanged(Core core, Core.LogCollectionUploadState state, String info);

    void onMessageReceived(Core core, ChatRoom chatRoom, ChatMessage message);

    void onMessageReceivedUnableDecrypt(Core core, ChatRoom chatRoom, ChatMessage message);

    void onMessageSent(Core core, ChatRoom chatRoom, ChatMessage message);

    void onNetworkReachable(Core core, boolean reachable);

    void onNewSubscriptionRequested(Core core, Friend friend, String url);

    void onNotifyPresenceReceived(Core core, Friend friend);

    void onNotifyPresenceReceivedForUriOrTel(Core core, Friend friend, String uriOrTel, PresenceModel presenceModel);

    void onNotifyReceived(Core core, Event event, String notifiedEvent, Content body);

    void onPublishStateChanged(Core core, Event event, PublishState state);

    void onQrcodeFound(Core core, String result);

    void onReferReceived(Core core, String referTo);

    void onRegistrationStateChanged(Core core, ProxyConfig proxyConfig, RegistrationState state, String message);

    void onSubscribeReceived(Core core, Event event, String subscribeEvent, Content body);

    void onSubscriptionStateChanged(Core core, Event event, SubscriptionState state);

    void onTransferStateChanged(Core core, Call call, Call.State state);

    void onVersionUpdateCheckResultReceived(Core core, VersionUpdateCheckResult result, String version, String url);
}
