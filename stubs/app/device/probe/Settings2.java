// Stand-in for the settings switches of the ThreatMetrix profiling SDK (fraud check, not served): each collection switch is on.
package app.device.probe;

public enum Settings2 {
    LOCATION;

    public boolean isEnabled() {
        return true;
    }
}
