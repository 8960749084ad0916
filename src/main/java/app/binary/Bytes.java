package app.binary;

/**
 * Binary data sent to or received from the server (as text in JSON).
 */
public final class Bytes {

    private final byte[] data;

    public Bytes(byte[] data) {
        this.data = data.clone();
    }

    /**
     * @return a copy of the data
     */
    public byte[] toByteArray() {
        return data.clone();
    }
}
