package app.call.module.session.api;

/**
 * Marks the session of a free (app-to-app) call. Free calls add nothing to the CallSession API;
 * premium calls add their info and token through PremiumCallHandler.
 */
public interface FreeCallHandler {
}
