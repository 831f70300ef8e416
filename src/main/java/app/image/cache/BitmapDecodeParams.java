package app.image.cache;

/**
 * Settings for a sampled decode of a file descriptor beyond the target size; the decode needs
 * none so far.
 */
public class BitmapDecodeParams {
}
