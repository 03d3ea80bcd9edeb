package playbilling;

/** The type of the purchase event that BillingHelper describes for each purchase. */
class Constants {
    static final String PURCHASE_EVENT = "purchase";
}
