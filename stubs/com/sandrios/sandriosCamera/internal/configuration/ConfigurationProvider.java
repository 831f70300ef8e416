// Stand-in for sandrios camera's com.sandrios.sandriosCamera.internal.configuration.ConfigurationProvider (camera, not served): the settings a camera controller reads from its screen.
package com.sandrios.sandriosCamera.internal.configuration;

public interface ConfigurationProvider {

    int getRequestCode();

    int getMediaAction();

    int getMediaQuality();

    int getVideoDuration();

    long getVideoFileSize();

    int getMinimumVideoDuration();

    int getFlashMode();

    int getSensorPosition();

    int getDegrees();
}
