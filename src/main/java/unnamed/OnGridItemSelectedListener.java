package unnamed;

/**
 * Selector for the grid item. {@code url} is null for cells that show a {@link GridItem},
 * {@code item} is null for cells that show an image by url.
 */
public interface OnGridItemSelectedListener
{
	/**
	 * Called on a cell click; exactly one of the arguments is non-null.
	 */
	public abstract void onItemSelected( final String url,
	                                     final GridItem item );
}
