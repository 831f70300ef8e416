/*
 * Span type for video links that adds nothing to VodiURLSpan.
 */
package com.valretia.zippie.views;

public class VideoURLSpan extends VodiURLSpan {
    public VideoURLSpan(String url) {
        super(url);
    }
}
