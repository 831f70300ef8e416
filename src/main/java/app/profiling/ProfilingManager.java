package app.profiling;

public class ProfilingManager {
    public static ProfilingManager getInstance() { return null; }
}
