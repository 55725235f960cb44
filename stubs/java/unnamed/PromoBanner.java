package unnamed;

/**
 * Stand-in for the outside ad service's banner that MoreAppsActivity.refresh() loads through
 * WidgetsConfig.getBanner().request(sizeRes, sourceId).load(). The service is not served here: the
 * stand-in keeps the last request (size resource id, source id) and counts the loads; it shows
 * nothing.
 */
public final class PromoBanner {
	int sizeRes;
	int sourceId;
	int loads;

	public PromoBanner request(int sizeRes, int sourceId) {
		this.sizeRes = sizeRes;
		this.sourceId = sourceId;
		return this;
	}

	public void load() {
		loads++;
	}
}
