package com.amazonaws.services.s3;

import com.amazonaws.auth.AWSCredentialsProvider;

/**
 * Stand-in for the AWS SDK's AmazonS3Client (S3 not available here): holds nothing; the upload
 * itself is done by TransferUtility against the stand-in file host.
 */
public class AmazonS3Client implements AmazonS3 {

    public AmazonS3Client(AWSCredentialsProvider credentialsProvider) {
    }
}
