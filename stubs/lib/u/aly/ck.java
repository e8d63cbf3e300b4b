// Stands in for the analytics service's report reader: fills a report from bytes the writer made.
package u.aly;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

public class ck {

	public void a(bn target, byte[] data) throws Exception {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
		bn read = (bn) in.readObject();
		in.close();
		target.visits.addAll(read.visits);
		target.events.addAll(read.events);
		target.policy = read.policy;
	}
}
