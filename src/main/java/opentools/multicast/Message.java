/*
 * Wire message of the multicast peer protocol, serialized by hand through Externalizable.
 * writeExternal writes a fixed protocol signature, a type byte and three length-prefixed fields in
 * this order: sender, target, content. readExternal rejects any stream whose signature differs and
 * then reads the same fields back in the same order. Two type values are defined, 0 and 1.
 */
package opentools.multicast;

import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Message implements Externalizable {

    protected byte    fType;
    protected String  fSender;
    protected String  fTarget;
    protected String  fContent;
    protected String  fSignature = "DRPQEF101";           // This is the signature of the protocol

    protected static final byte TYPE_JOIN  = 0;
    protected static final byte TYPE_LEAVE = 1;


    public Message() {}

    /**
     * Reads an int length and then that many bytes in chunks of at most 4096, so the buffer grows
     * only as data actually arrives; for example, a length of 10000 is read as 4096, 4096 and
     * 1808. A negative length is rejected, and a stream that ends early makes readFully throw
     * EOFException.
     */
    private static byte[] readField(ObjectInput in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            throw new IOException("Unsupported data");
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[Math.min(length, 4096)];
        while (buffer.size() < length) {
            int n = Math.min(chunk.length, length - buffer.size());
            in.readFully(chunk, 0, n);
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    public byte getType() { return fType;      }
    public void setType(byte type) { fType = type; }

    public void   setTarget(String target) { fTarget = target;}
    public String getTarget() { return fTarget; }

    public void setSender(String sender) { fSender = sender; }
    public String getSender() { return fSender; }

    public void setContent(String content) { fContent = content; }
    public String getContent() { return fContent; }

    public void writeExternal(ObjectOutput out) throws IOException {
	// writeBytes keeps only the low byte of each char, so each written length matches its byte
	// count only for single-byte text. All four strings must be non-null, or length() throws.
	out.writeInt(fSignature.length());
	out.writeBytes(fSignature);
        out.write(fType);
        out.writeInt(fSender.length());
        out.writeBytes(fSender);
        out.writeInt(fTarget.length());
        out.writeBytes(fTarget);
        out.writeInt(fContent.length());
        out.writeBytes(fContent);
    }

    public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException {

    	// The length is checked before any bytes are read, so the fixed-size read below can never
    	// run past the signature.
    	int sigLength = in.readInt();
    	if (sigLength != fSignature.length()) {
    		throw new IOException("Unsupported data");
    	}
    	byte[] tempS  = new byte[sigLength];

	in.readFully(tempS, 0, tempS.length);
    	String tempSignature = new String(tempS);
    	if (tempSignature != null) {
    		if (!tempSignature.equals(fSignature)) {
			throw new IOException("Unsupported data");
		}
    	}
    	else {
    		throw new IOException("Unsupported data");
    	}
        // This reads the single type byte that writeExternal wrote with out.write(fType).
        fType = in.readByte();

        byte[] tempSender  = readField(in);
	fSender = new String(tempSender);
	
	byte[] tempTarget  = readField(in);
	fTarget = new String(tempTarget);
    
	byte[] tempContent  = readField(in);
	fContent = new String(tempContent);
    }    
}
