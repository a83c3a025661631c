/*
 * Holds one upload's id, size and listener, which TransferUtility's upload fills and reads.
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * Stand-in for the AWS SDK's TransferObserver (S3 not available here): one upload's id, byte
 * counts and listener.
 */
public class TransferObserver {

    private final int id;
    private final long bytesTotal;
    private long bytesTransferred;
    private TransferListener listener;

    TransferObserver(int id, long bytesTotal) {
        this.id = id;
        this.bytesTotal = bytesTotal;
    }

    public int getId() {
        return id;
    }

    public long getBytesTotal() {
        return bytesTotal;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    void setBytesTransferred(long bytesTransferred) {
        this.bytesTransferred = bytesTransferred;
    }

    TransferListener getTransferListener() {
        return listener;
    }

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
    }
}
