// Stands in for the analytics service's page visit.
package u.aly;

public class bl extends q {

	public bl(String page) {
		super(page);
	}

	/** Pages this visit counts. */
	public int p() {
		return page == null ? 0 : 1;
	}
}
