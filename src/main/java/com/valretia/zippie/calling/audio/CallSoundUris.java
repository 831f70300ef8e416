/*
 * Immutable holder for the four sounds the call audio manager plays. A null ringback or ringdrop
 * makes that sound get skipped. A null video ringback falls back to the plain ringback or
 * ringtone.
 */
package com.valretia.zippie.calling.audio;

import android.net.Uri;

public class CallSoundUris {
    public final Uri ringbackUri;
    public final Uri ringtoneUri;
    public final Uri videoRingbackUri;
    public final Uri ringdropUri;

    public CallSoundUris(Uri ringbackUri, Uri ringtoneUri, Uri videoRingbackUri, Uri ringdropUri) {
        this.ringbackUri = ringbackUri;
        this.ringtoneUri = ringtoneUri;
        this.videoRingbackUri = videoRingbackUri;
        this.ringdropUri = ringdropUri;
    }
}
