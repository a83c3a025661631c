package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * Stand-in for the AWS SDK's TransferState (S3 not available here): the one state callers use.
 */
public enum TransferState {
    COMPLETED
}
