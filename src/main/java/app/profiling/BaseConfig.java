package app.profiling;

import app.device.probe.Settings2;

import android.location.Location;

import com.threatmetrix.TrustDefender.internal.P;
import com.threatmetrix.TrustDefender.internal.XU;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * provide base configuration for profiling
 */
public class BaseConfig {

    /**
     * device session id, if any
     */
    public String deviceSessionId;

    /**
     * profile tags, if any
     */
    public List<String> profileTags;

    /**
     * location information, if any
     */
    @Nullable
    public XU.c_2 location;

    /**
     * set device session id
     *
     * @param value device session id
     * @return this object, i.e. allows constructor chaining
     */
    @Nonnull
    public BaseConfig setDeviceSessionId(String value) {
        deviceSessionId = value;
        return this;
    }

    /**
     * set profile tags
     *
     * @param value collection of tags
     * @return this object, i.e. allows constructor chaining
     */
    @Nonnull
    public BaseConfig setProfileTags(List<String> value) {
        profileTags = value;
        return this;
    }

    /**
     * set location, only when location collection is enabled
     *
     * @param value location
     * @return this object, i.e. allows constructor chaining
     */
    @Nonnull
    public BaseConfig setLocation(Location value) {
        // When location collection is disabled the call does nothing, and any location set earlier
        // stays in place.
        if (Settings2.LOCATION.isEnabled()) {
            location = P.a(value, true);
        }
        return this;
    }
}
