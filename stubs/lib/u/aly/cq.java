// Stands in for the analytics service's report writer: a report to bytes.
package u.aly;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class cq {

	public byte[] a(bn report) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(report);
		out.close();
		return bytes.toByteArray();
	}
}
