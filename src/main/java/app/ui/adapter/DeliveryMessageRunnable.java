/*
 * Declares the DeliveryMessageRunnable type, which has no fields or methods.
 */
package app.ui.adapter;

public class DeliveryMessageRunnable {
}
