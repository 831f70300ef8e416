/*
 * Collects the settings of one download through chained setters, each of which returns the
 * builder. build then hands the builder itself to FetchTarget's constructor.
 */
package com.valretia.zippie.sdk.core.network;

import app.download.fetch.FetchTarget;

import android.net.Uri;

import java.io.File;

/**
 * Builds a FetchTarget: the source uri, the destination folder and, as tag, the file name.
 */
public class FetchRequestBuilder {

    public Uri source;
    public File destination;
    public File tempFile;
    public String tag;

    /**
     * Starts a builder with only the source set, for example
     * from(uri).setDestination(dir).setTag(name).build(). Destination and tag stay null until
     * their setters run.
     */
    public static FetchRequestBuilder from(Uri source) {
        return new FetchRequestBuilder().setSource(source);
    }

    public FetchRequestBuilder setSource(Uri source) {
        this.source = source;
        return this;
    }

    public FetchRequestBuilder setDestination(File destination) {
        this.destination = destination;
        return this;
    }

    public FetchRequestBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public Uri getSource() {
        return source;
    }

    public File getDestination() {
        return destination;
    }

    public File getTempFile() {
        return tempFile;
    }

    public String getTag() {
        return tag;
    }

    public FetchTarget build() {
        return new FetchTarget(this);
    }
}
