package opentools.permission.token;

import java.util.StringTokenizer;

/**
 * Permission token that is written to and parsed from a delimited string.
 */
public final class PermissionToken {
	
	public static byte TYPE_NONE = 0;
	public static byte TYPE_REGISTER = 1;
	public static byte TYPE_INVOKE = 2;

	private int major;
	private int minor;
	private int revision;
	private String name;
	private int flags;
	private long created;
	private long expires;
	private byte type;
	private String extra;
	private boolean parsed;
	private String rawValue = null;

	public byte getType() {
		return type;
	}

	public PermissionToken(int major, int minor, int revision, String name, int flags, long created, long expires, byte type, String extra) {
		this.major = major;
		this.minor = minor;
		this.revision = revision;
		this.name = name;
		this.flags = flags;
		this.created = created;
		this.expires = expires;
		this.type = type;
		this.extra = extra;
	}

	public long getCreated() {
		return created;
	}

	public String getExtra() {
		return extra;
	}

	public long getExpires() {
		return expires;
	}

	public String getRawValue() {
		return rawValue;
	}

	public boolean isParsed() {
		return parsed;
	}

	public PermissionToken() {
	}

	public String getName() {
		return name;
	}

	public int getFlags() {
		return flags;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public int getRevision() {
		return revision;
	}

	private static final String DELIMITER = "\u0000";
	private static final int TOKEN_COUNT = 7;
	private static final String EMPTY_TOKEN = " ";

	public String toString() {
		StringBuffer buffer = new StringBuffer("\u0000");

		//version
		buffer.append(getMajor());
		buffer.append("\u0000");
		buffer.append(getMinor());
		buffer.append("\u0000");
		buffer.append(getRevision());
		buffer.append(DELIMITER);

		//name
		buffer.append(getName());
		buffer.append(DELIMITER);

		//flags
		buffer.append(getFlags());
		buffer.append(DELIMITER);

		//valid from
		buffer.append(getCreated());
		buffer.append(DELIMITER);

		//valid to
		buffer.append(getExpires());
		buffer.append(DELIMITER);

		//type
		buffer.append(getType());
		buffer.append(DELIMITER);
		
        //extra
        String extra = getExtra();
        if( extra != null ) {
            buffer.append(extra);
        } else {
            buffer.append(EMPTY_TOKEN);
        }
        
        buffer.append(DELIMITER);
        
		return buffer.toString();
	}

	public void parse(String encodedValue) {
		parsed = false;
		rawValue = encodedValue;

		if (encodedValue != null) {
			StringTokenizer tokens = new StringTokenizer(encodedValue, DELIMITER);
			
			//the length should be at least token count
			if( tokens.countTokens() < TOKEN_COUNT ) return;
			
			try {
				major = Integer.parseInt(tokens.nextToken());
				minor = Integer.parseInt(tokens.nextToken());
				revision = Integer.parseInt(tokens.nextToken());
				
				name = tokens.nextToken();
				
				flags = Integer.parseInt(tokens.nextToken());
				
				created = Long.parseLong(tokens.nextToken());
				
				expires = Long.parseLong(tokens.nextToken());
				
				if( tokens.hasMoreTokens() ) {
					type = Byte.parseByte(tokens.nextToken());
				} else {
					if( expires != 0 ) {
						type = PermissionToken.TYPE_NONE;
					} else {
						type = PermissionToken.TYPE_INVOKE;
					}
				}

                if( tokens.hasMoreTokens() ) {
                    extra = tokens.nextToken();
                    if( extra.equals(EMPTY_TOKEN) ) extra = null;
                }
                
                parsed = true;
			} catch (Throwable t) {
			}
		}
	}
}
