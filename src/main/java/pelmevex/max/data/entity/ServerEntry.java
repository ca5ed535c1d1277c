package pelmevex.max.data.entity;

/**
 * One server of the login reply (&lt;server type md mp sd sp&gt;): type 1 the SIP server, 2 the
 * STUN server.
 */
public final class ServerEntry {
	public int type;
	/** md */
	public String mainHost;
	/** mp */
	public int mainPort;
	/** sd */
	public String subHost;
	/** sp */
	public int subPort;
}
