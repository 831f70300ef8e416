/*
 * Package-private class that declares no fields or methods.
 */
package app.request.handler;

class EnumSwitchMaps {
}
