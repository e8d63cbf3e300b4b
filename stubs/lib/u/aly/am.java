// Stands in for the analytics service's launch event: the start of this run of the app.
package u.aly;

public class am extends q {

	public am(long start) {
		super(null);
	}
}
