package opentools.codegen;

/**
 * Similar to a byte array output stream this class allow consumers to append blobs of binary data together and a single byte array
 */
public class ExpandableBlob {

    public final static int DEFAULT_CAPACITY = 128;

	private byte [] buffer;
	private int count = 0;
	private int capacity;
	private static final byte [] EMPTY = new byte[0];
	/**
	 * Create a blob and initialize it with the {@code initSize} 
	 */
	public ExpandableBlob(int initSize) {
		// A negative initSize makes reset() throw.
		capacity = initSize;
		reset();
	}

    public ExpandableBlob() {
        this(DEFAULT_CAPACITY);
	}

	/**
	 * Like {@link #append(byte[],int,int)} but assumes the start offset of 0.
	 */
	public void append(byte [] data,int end) {
		append(data,0,end);
	}

	/**
	 * Like {@link #append(byte[],int,int)} but assumes the start-offset of 0 and end-offset equal to the length - 1.
	 */
	public void append(byte [] data)	{
		// Passes length-1 because the end index is inclusive.
		if (data != null && data.length > 0)
			append(data,data.length - 1);
	}
	/**
	 * Appends a specific sub-array of bytes from {@code data}.
	 * @param start the position in data where the addition data is taken
	 * @param end the last position (inclusive) in data of the additional data
	 */
	public void append(byte [] data,int start,int end) {
		if (data == null || data.length == 0) return;
		checkRange(data,start,end);
		int newLen = (end - start) + 1;
		int totalCount = count + newLen;
		// Grows to exactly the needed size: capacity 128, count 120, appending 10 gives a 130-byte
		// buffer. Each later append copies everything again.
		if (buffer.length - count < newLen) {	// we need to expand
			byte [] newBuff = new byte[totalCount];
			if (count > 0) // only copy if we have some data
				System.arraycopy(buffer,0,newBuff,0,count);
			// now copy our new array
			System.arraycopy(data,start,newBuff,count,newLen);
			// set new array
			buffer = newBuff;
		} else {
			System.arraycopy(data,start,buffer,count,newLen);	
		}
		count = totalCount;
	}
    /**
     * Returns a copy of the data
     */
    public byte[] getRange(int start,int end) {
		checkRange(buffer,start,end);
        int len = end - start + 1;
        byte[] newBuff = new byte[len];
        System.arraycopy(buffer,start,newBuff,0,len);
        return newBuff;
    }
	
    /**
     * Returns a copy of the represented byte array.
     */
    public byte[] toByteArray() {
        // An empty blob returns one shared zero-length array.
        return count == 0 ? EMPTY : getRange(0,count - 1);
	}

	public int size() { return count; }
	/**
	 * Reset the blob to one with no data.
	 */
	public void reset() {
		count = 0;
		// Drops any grown buffer and goes back to the initial capacity.
		buffer = new byte[capacity];
	}
	/**
	 * Helper to check the start and end characteristics of a range specification.
	 * @throws ArrayIndexOutOfBoundsException if the range is not valid.
	 */
	private static final void checkRange (byte data[],int start,int end) {
		if ( start < 0 || start > end || end >= data.length)
			throw new ArrayIndexOutOfBoundsException("ExpandableBlob: Out of bounds. size:" + data.length + " from:" + start + " to:" + end);
	}

}
