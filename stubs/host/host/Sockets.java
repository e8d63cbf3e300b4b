package host;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Stands in for the smart sockets present during a run (at home and on the cloud); each Socket adds itself.
public final class Sockets {
	public static final List<Socket> ALL = new CopyOnWriteArrayList<>();

	private Sockets() {
	}

	public static Socket byDid(String did) {
		for (Socket s : ALL) {
			if (s.did != null && s.did.equals(did)) {
				return s;
			}
		}
		return null;
	}

	/** Closes every socket (listeners, pushes, links) and forgets them. */
	public static void clear() {
		for (Socket s : ALL) {
			s.close();
		}
		ALL.clear();
	}
}
