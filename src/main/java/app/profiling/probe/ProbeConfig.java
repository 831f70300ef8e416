package app.profiling.probe;

/**
 * Base of the profiling settings.
 */
public class ProbeConfig {
}
