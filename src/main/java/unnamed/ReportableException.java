/*
 * Exception carrying a reportable flag; the one-argument constructor sets it to true.
 */
package unnamed;

final class ReportableException extends Exception {
    public final boolean reportable;

    public ReportableException(final String s, final boolean reportable) {
        super(s);
        this.reportable = reportable;
    }

    public ReportableException(final String s) {
        this(s, true);
    }

}
