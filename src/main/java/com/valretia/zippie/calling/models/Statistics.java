/*
 * Groups transfer statistics into four optional parts: outgoing video, outgoing voice, incoming
 * video and incoming voice. Each part is its own parcelable type holding byte, bitrate, packet and
 * codec values, and the video parts add frame size and rate. Statistics writes the four parts as
 * nested parcelables in a fixed order, its parcel constructor reads them back in that order, and
 * each part writes and reads its own primitives field by field. Any part may be left null and
 * comes back as null after the round trip.
 */
package com.valretia.zippie.calling.models;

import app.call.core.feature.network.StatisticsCreator;
import app.call.network.IncomingVideoStatisticsCreator;
import app.call.network.IncomingVoiceStatisticsCreator;
import app.call.network.OutgoingVideoStatisticsCreator;
import app.call.network.OutgoingVoiceStatisticsCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class Statistics implements Parcelable {

    public static final Creator<Statistics> CREATOR = new StatisticsCreator();
    public OutgoingVideoStatistics outgoingVideoStatistics;
    public OutgoingVoiceStatistics outgoingVoiceStatistics;
    public IncomingVideoStatistics incomingVideoStatistics;
    public IncomingVoiceStatistics incomingVoiceStatistics;

    public Statistics() {

    }

    /**
     * Reads the parts in the order writeToParcel writes them (outgoing video, outgoing voice,
     * incoming video, incoming voice), using each part's own class loader so the nested type can
     * be resolved.
     */
    public Statistics(Parcel in) {
        outgoingVideoStatistics = in.readParcelable(OutgoingVideoStatistics.class.getClassLoader());
        outgoingVoiceStatistics = in.readParcelable(OutgoingVoiceStatistics.class.getClassLoader());
        incomingVideoStatistics = in.readParcelable(IncomingVideoStatistics.class.getClassLoader());
        incomingVoiceStatistics = in.readParcelable(IncomingVoiceStatistics.class.getClassLoader());


    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null part is written as a null marker, so a Statistics built with the no-argument
        // constructor can be parcelled with all four parts empty.
        dest.writeParcelable(outgoingVideoStatistics, flags);
        dest.writeParcelable(outgoingVoiceStatistics, flags);
        dest.writeParcelable(incomingVideoStatistics, flags);
        dest.writeParcelable(incomingVoiceStatistics, flags);
    }

    /**
     * Keeps input frame size and sent frame size as separate values alongside the sent byte,
     * bitrate and packet counters.
     */
    public static class OutgoingVideoStatistics implements Parcelable {

        public static final Creator<OutgoingVideoStatistics> CREATOR = new OutgoingVideoStatisticsCreator();

        public long bytesSent;
        public long bitrateSent;
        public String codecName;
        public long packetsLost;
        public long packetsSent;
        public long frameRateSent;
        public long frameHeightInput;
        public long frameHeightSent;
        public long frameWidthInput;
        public long frameWidthSent;


        public OutgoingVideoStatistics() {

        }

        /**
         * Parcel order differs from field declaration order: the four longs come first and
         * codecName sits fifth, before the frame fields. writeToParcel follows the same sequence,
         * so any new field must be added to both at the same position.
         */
        public OutgoingVideoStatistics(Parcel in) {
            bytesSent = in.readLong();
            bitrateSent = in.readLong();
            packetsLost = in.readLong();
            packetsSent = in.readLong();
            codecName = in.readString();
            frameRateSent = in.readLong();
            frameHeightInput = in.readLong();
            frameHeightSent = in.readLong();
            frameWidthInput = in.readLong();
            frameWidthSent = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(bytesSent);
            dest.writeLong(bitrateSent);
            dest.writeLong(packetsLost);
            dest.writeLong(packetsSent);
            dest.writeString(codecName);
            dest.writeLong(frameRateSent);
            dest.writeLong(frameHeightInput);
            dest.writeLong(frameHeightSent);
            dest.writeLong(frameWidthInput);
            dest.writeLong(frameWidthSent);
        }
    }

    /**
     * The voice counterpart carries only the byte, bitrate, packet and codec fields, with no frame
     * data.
     */
    public static class OutgoingVoiceStatistics implements Parcelable {

        public static final Creator<OutgoingVoiceStatistics> CREATOR = new OutgoingVoiceStatisticsCreator();

        public long bytesSent;
        public long bitrateSent;
        public String codecName;
        public long packetsLost;
        public long packetsSent;


        public OutgoingVoiceStatistics() {

        }

        /**
         * Reads four longs and then codecName, the same opening layout as the video part and
         * mirrored by writeToParcel.
         */
        public OutgoingVoiceStatistics(Parcel in) {
            bytesSent = in.readLong();
            bitrateSent = in.readLong();
            packetsLost = in.readLong();
            packetsSent = in.readLong();
            codecName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(bytesSent);
            dest.writeLong(bitrateSent);
            dest.writeLong(packetsLost);
            dest.writeLong(packetsSent);
            dest.writeString(codecName);

        }
    }

    /**
     * Holds the receiving-side counters, with received frame height, rate and width but no
     * separate input frame size.
     */
    public static class IncomingVideoStatistics implements Parcelable {

        public static final Creator<IncomingVideoStatistics> CREATOR = new IncomingVideoStatisticsCreator();

        public long bytesReceived;
        public long bitrateReceived;
        public String codecName;
        public long packetsLost;
        public long packetsReceived;
        public long frameHeightReceived;
        public long frameRateReceived;
        public long frameWidthReceived;


        public IncomingVideoStatistics() {

        }

        /**
         * Reads four longs, then codecName, then frame height, rate and width; this must match
         * writeToParcel step for step.
         */
        public IncomingVideoStatistics(Parcel in) {
            bytesReceived = in.readLong();
            bitrateReceived = in.readLong();
            packetsLost = in.readLong();
            packetsReceived = in.readLong();
            codecName = in.readString();
            frameHeightReceived = in.readLong();
            frameRateReceived = in.readLong();
            frameWidthReceived = in.readLong();

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(bytesReceived);
            dest.writeLong(bitrateReceived);
            dest.writeLong(packetsLost);
            dest.writeLong(packetsReceived);
            dest.writeString(codecName);
            dest.writeLong(frameHeightReceived);
            dest.writeLong(frameRateReceived);
            dest.writeLong(frameWidthReceived);
        }
    }

    /**
     * Holds received bytes, bitrate, lost and received packets and the codec name, with no frame
     * data.
     */
    public static class IncomingVoiceStatistics implements Parcelable {

        public static final Creator<IncomingVoiceStatistics> CREATOR = new IncomingVoiceStatisticsCreator();

        public long bytesReceived;
        public long bitrateReceived;
        public String codecName;
        public long packetsLost;
        public long packetsReceived;


        public IncomingVoiceStatistics() {

        }

        /**
         * Reads four longs and then codecName, matching writeToParcel; a codecName that was null
         * comes back as null.
         */
        public IncomingVoiceStatistics(Parcel in) {
            bytesReceived = in.readLong();
            bitrateReceived = in.readLong();
            packetsLost = in.readLong();
            packetsReceived = in.readLong();
            codecName = in.readString();

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(bytesReceived);
            dest.writeLong(bitrateReceived);
            dest.writeLong(packetsLost);
            dest.writeLong(packetsReceived);
            dest.writeString(codecName);
        }
    }
}
