// Stands in for the analytics service's page visit: a page and how long it was in view.
package u.aly;

public class bl extends q {

	public final long duration;

	public bl(String page, long duration) {
		super(page);
		this.duration = duration;
	}

	/** Pages this visit counts. */
	public int p() {
		return page == null ? 0 : 1;
	}
}
