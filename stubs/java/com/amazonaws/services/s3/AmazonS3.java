package com.amazonaws.services.s3;

/**
 * Stand-in for the AWS SDK's AmazonS3 interface (S3 not available here): the type
 * TransferUtility.Builder.s3Client takes.
 */
public interface AmazonS3 {
}
