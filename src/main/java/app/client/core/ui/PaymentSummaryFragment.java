package app.client.core.ui;

/**
 * Screen tag that VodiOutProductActivity's back handling compares its current tag with; no screen
 * of this app is shown under it.
 */
public class PaymentSummaryFragment {
}
