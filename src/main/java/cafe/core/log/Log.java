/*
 * Plain data holder for one audit record: its id, timestamp, acting user, operation and statement,
 * origin, and server and client IP addresses.
 */
package cafe.core.log;

import java.util.Date;
import java.util.UUID;

public class Log {
	private UUID id;
	private Date timestamp;
	private String userId;
	private String userName;
	private String operation;
	private String statement;
	private String origin;
	private String serverIpAddress;
	private String clientIpAdress;
}
