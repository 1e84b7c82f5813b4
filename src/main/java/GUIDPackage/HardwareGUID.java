package GUIDPackage;

import java.util.UUID;

/** Makes the unique ids that tell hardware interfaces apart. */
public class HardwareGUID {
	public static String getUID() {
		return UUID.randomUUID().toString();
	}
}
