/*
 * Defines the billing request kinds, each with a short wire name and a cache lifetime in
 * milliseconds (24 h = 86,400,000; 20 min = 1,200,000; zero for purchase and consume). Requests
 * carry the constant's ordinal, and nameOf maps that ordinal back to the wire name.
 */
package unnamed;

enum BillingRequestType {
    BILLING_SUPPORTED("supported", 24 * 60 * 60 * 1000),
    GET_PURCHASES("purchases", 20 * 60 * 1000),
    GET_SKU_DETAILS("skus", 24 * 60 * 60 * 1000),
    PURCHASE("purchase", 0),
    CONSUME_PURCHASE("consume", 0),
    ;

    final private String wireName;
    final long cacheMillis;

    private BillingRequestType(String wireName, long cacheMillis) {
        this.wireName = wireName;
        this.cacheMillis = cacheMillis;
    }

    final BillingRequest newRequest(final String requestId) {
        return new BillingRequest(index(), requestId);
    }

    /**
     * Indices are ordinals, so reordering the constants changes what nameOf returns for an index
     * that was already handed out.
     */
    final int index() {
        return this.ordinal();
    }

    static String nameOf(int index) {
        return values()[index].wireName;
    }
}
