// Stands in for the analytics service's event: something that happened on a page.
package u.aly;

import java.io.Serializable;

public class q implements Serializable {

	public final String page;

	public q(String page) {
		this.page = page;
	}
}
